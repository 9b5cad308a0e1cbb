/*
 * Assembles the AddressViewModel that the address factory obtains through ScreenSupplier and
 * BuilderImpl. createComponent reads service and log mappers built over paymentRepository, a text
 * style from deps, and the locale, translations, design tokens and payment form held by the graph.
 */
package app.checkout.di;

import address.ui.AddressViewModel;

import app.ui.style.TextLabelStyle;

import checkout.cardform.PaymentFormContract;

import com.garvatro.components.interfaces.uicustomisation.designtoken.DesignTokens;

import inject.Preconditions;

import java.util.Locale;
import java.util.Map;

import mapping.AddressFieldMapper;

import localisation.TranslatedStrings;

import modules.LogProvider;
import modules.ServiceProvider;

public final class ComponentFactoryImpl implements ComponentFactory {
    public final ComponentGraph graph;

    public ComponentFactoryImpl(ComponentGraph graph) {
        this.graph = graph;
    }

    @Override
    public final AddressViewModel createComponent() {
        AddressFieldMapper addressMapper =
                ServiceProvider.createMapper(graph.paymentRepository);
        AddressFieldMapper addressMapper2 =
                LogProvider.createMapper(graph.paymentRepository);
        // Checked with requireNonNullValue, as every module-method result in these factories is;
        // the static mapper results are not.
        TextLabelStyle addressMapper3 = (TextLabelStyle) Preconditions.requireNonNullValue(
                graph.deps.createTextStyle(graph.designTokens, (TranslatedStrings) graph.apiConfigSupplier.get()));
        Locale addressMapper6 = graph.locale;
        // May be null, as the builder's customMap is optional.
        Map addressMapper4 = graph.translations;
        DesignTokens addressMapper5 = graph.designTokens;
        PaymentFormContract addressMapper7 = (PaymentFormContract) graph.paymentSupplier.get();
        // The locals are numbered out of argument order: locale goes before translations.
        return new AddressViewModel(
                null,
                addressMapper,
                addressMapper2,
                addressMapper3,
                addressMapper6,
                addressMapper4,
                addressMapper5,
                addressMapper7
        );
    }
}
