/*
 * Assembles the SheetView that the sheet builder obtains through PaymentViewSupplier and
 * ControllerBuilderFactory. createController combines three mappers: a button style from deps, an
 * address mapper that paymentRepository builds from a service mapper and the list field mapper,
 * and a submit mapper over a log mapper. To these it adds the payment form, the component logger,
 * the translated strings and three graph values.
 */
package app.checkout.di;

import app.ui.style.ButtonStyle;

import checkout.cardform.PaymentFormContract;

import com.garvatro.components.interfaces.component.PaymentButtonAction;

import mapping.AddressFieldMapper;

import events.ComponentLogger;

import kotlin.jvm.functions.Function0;

import localisation.TranslatedStrings;

import sheet.SheetView;

import inject.Preconditions;

import modules.ListProvider;
import modules.LogProvider;
import modules.ServiceProvider;
import modules.SubmitProvider;

public final class ControllerFactoryImpl implements ControllerFactory {
    public final ComponentGraph graph;

    public ControllerFactoryImpl(ComponentGraph graph) {
        this.graph = graph;
    }

    @Override
    public final SheetView createController() {
        // Translated strings are read here for the style and again below for the view, through the
        // same supplier.
        ButtonStyle mapper = (ButtonStyle) Preconditions.requireNonNullValue(graph.deps
                .createButtonStyle(graph.designTokens, (TranslatedStrings) graph.apiConfigSupplier.get()));
        AddressFieldMapper addressMapper = (AddressFieldMapper) Preconditions.requireNonNullValue(
                graph.paymentRepository.createMapper(
                ServiceProvider.createMapper(graph.paymentRepository),
                ListProvider.createFieldMapper(graph.paymentRepository)));
        var submitProvider = SubmitProvider.createSubmitMapper(
                graph.paymentRepository,
                LogProvider.createMapper(graph.paymentRepository));
        // Reads the same payment and component suppliers as SheetFactoryImpl.
        PaymentFormContract supplier = (PaymentFormContract) graph.paymentSupplier.get();
        ComponentLogger submitFactory = (ComponentLogger) graph.componentSupplier.get();
        TranslatedStrings translationSupplier = (TranslatedStrings) graph.apiConfigSupplier.get();
        PaymentButtonAction buttonAction = graph.buttonAction;
        // onDismiss may be null, since the builder leaves it optional.
        Function0 onComplete = graph.onComplete;
        Function0 onDismiss = graph.onDismiss;
        return new SheetView(
                mapper,
                addressMapper,
                submitProvider,
                supplier,
                submitFactory,
                translationSupplier,
                buttonAction,
                onComplete,
                onDismiss
        );
    }
}
