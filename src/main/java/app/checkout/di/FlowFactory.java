/*
 * Builds the four view models that CardInputTarget reaches through its screen-providers supplier,
 * one per provide method. Each method starts from the same two mappers:
 * graph.createPaymentScope(), and a field mapper that paymentRepository joins from a log mapper
 * and a locale-based sheet mapper. It then adds values read from the graph's suppliers and one
 * screen-specific piece made from deps, the design tokens and the translated strings. Nothing is
 * cached here: static factories rebuild the mappers on every call, and every call returns a new
 * view model.
 */
package app.checkout.di;

import app.card.input.BaseCardInputViewModel;

import app.cardholder.CardHolderNameInput;

import card.input.CardInputViewModel;

import card.number.ui.CardNumberViewModel;

import checkout.cardform.PaymentFormContract;

import config.ShapeConfig;

import com.garvatro.components.interfaces.uicustomisation.designtoken.DesignTokens;

import inject.Preconditions;

import validation.CardValidator;

import mapping.AddressFieldMapper;

import kotlin.jvm.functions.Function0;

import localisation.TranslatedStrings;

import challenge.ChallengeResultParser;

import ui.infosheet.InfoSheetViewModel;

import di.providers.ConfigInputViewModel;

import modules.ListProvider;
import modules.LocaleProvider;
import modules.LogProvider;
import modules.PriceProvider;
import modules.ServiceProvider;
import modules.SheetProvider;
import modules.MenuProvider;
import modules.CardProvider;

/**
 * Method order maps to the card number, card input, cardholder name and config view models, while
 * registerFlows assigns the matching components in the order number, input, config, cardholder.
 */
public final class FlowFactory implements ScreenProviders {
    public final ComponentGraph graph;

    public FlowFactory(ComponentGraph graph) {
        this.graph = graph;
    }

    /**
     * Inputs line up with CardNumberComponent's; this is the only screen given the service, log
     * and list mappers separately, the style and token suppliers, and the raw design tokens.
     */
    @Override
    public final BaseCardInputViewModel providePrimary() {
        // Rebuilt on every call by the graph helper and not shared through any supplier.
        AddressFieldMapper addressMapper = graph.createPaymentScope();
        // All four methods repeat this block verbatim; it rebuilds as mappers the locale, sheet
        // and dialog chain that the graph builds as providers.
        AddressFieldMapper addressMapper2 = (AddressFieldMapper)
                Preconditions.requireNonNullValue(graph.paymentRepository.createFieldMapper(
                LogProvider.createMapper(graph.paymentRepository),
                SheetProvider.createSheetMapper(graph.paymentRepository,
                LocaleProvider.createLocaleMapper(graph.paymentRepository))));
        AddressFieldMapper addressMapper3 =
                ServiceProvider.createMapper(graph.paymentRepository);
        AddressFieldMapper addressMapper4 =
                LogProvider.createMapper(graph.paymentRepository);
        AddressFieldMapper addressMapper5 =
                ListProvider.createFieldMapper(graph.paymentRepository);
        // The session value goes to every screen except the cardholder one.
        ShapeConfig addressMapper6 = (ShapeConfig) graph.sessionSupplier.get();
        PaymentFormContract addressMapper7 = (PaymentFormContract) graph.paymentSupplier.get();
        // The screen-specific piece, here an info sheet; designTokens may be null because the
        // builder leaves it optional, and the result is checked with requireNonNullValue.
        InfoSheetViewModel addressMapper8 = (InfoSheetViewModel) Preconditions.requireNonNullValue(
                graph.deps.createInfoSheet(graph.designTokens, (TranslatedStrings) graph.apiConfigSupplier.get()));
        // apiConfigSupplier.get() is read twice in this method, once above for the info sheet and
        // once here, both times from the same supplier object.
        TranslatedStrings addressMapper9 = (TranslatedStrings) graph.apiConfigSupplier.get();
        CardValidator addressMapper10 = (CardValidator) graph.styleSupplier.get();
        ChallengeResultParser addressMapper11 = (ChallengeResultParser) graph.tokenSupplier.get();
        DesignTokens addressMapper12 = graph.designTokens;
        Function0 addressMapper13 = graph.onError;
        // Argument order follows CardNumberViewModel's constructor and the locals' numbering.
        return new CardNumberViewModel(
                addressMapper,
                addressMapper2,
                addressMapper3,
                addressMapper4,
                addressMapper5,
                addressMapper6,
                addressMapper7,
                addressMapper8,
                addressMapper9,
                addressMapper10,
                addressMapper11,
                addressMapper12,
                addressMapper13
        );
    }

    /**
     * Matches CardInputComponent's inputs, with the price mapper where the graph passes its
     * PriceProvider.
     */
    @Override
    public final BaseCardInputViewModel provideSecondary() {
        AddressFieldMapper addressMapper = graph.createPaymentScope();
        AddressFieldMapper addressFieldMapper = (AddressFieldMapper)
                Preconditions.requireNonNullValue(graph.paymentRepository.createFieldMapper(
                LogProvider.createMapper(graph.paymentRepository),
                SheetProvider.createSheetMapper(graph.paymentRepository,
                LocaleProvider.createLocaleMapper(graph.paymentRepository))));
        ShapeConfig addressMapper2 = (ShapeConfig) graph.sessionSupplier.get();
        PaymentFormContract addressMapper3 = (PaymentFormContract) graph.paymentSupplier.get();
        // Built from deps, the tokens and the strings, the same triple that PriceProvider takes as
        // providers in the graph.
        var addressMapper4 = PriceProvider.createPriceMapper(graph.deps, graph.designTokens,
                (TranslatedStrings) graph.apiConfigSupplier.get());
        TranslatedStrings addressMapper5 = (TranslatedStrings) graph.apiConfigSupplier.get();
        Function0 addressMapper6 = graph.onError;
        return new CardInputViewModel(
                addressMapper,
                addressFieldMapper,
                addressMapper2,
                addressMapper3,
                addressMapper4,
                addressMapper5,
                addressMapper6
        );
    }

    /**
     * Matches CardHolderNameComponent; the menu mapper is its screen-specific piece.
     */
    @Override
    public final BaseCardInputViewModel provideTertiary() {
        AddressFieldMapper addressMapper = graph.createPaymentScope();
        AddressFieldMapper addressFieldMapper = (AddressFieldMapper)
                Preconditions.requireNonNullValue(graph.paymentRepository.createFieldMapper(
                LogProvider.createMapper(graph.paymentRepository),
                SheetProvider.createSheetMapper(graph.paymentRepository,
                LocaleProvider.createLocaleMapper(graph.paymentRepository))));
        PaymentFormContract addressMapper2 = (PaymentFormContract) graph.paymentSupplier.get();
        var addressMapper3 = MenuProvider.createMenuMapper(graph.deps, graph.designTokens,
                (TranslatedStrings) graph.apiConfigSupplier.get());
        TranslatedStrings addressMapper4 = (TranslatedStrings) graph.apiConfigSupplier.get();
        Function0 addressMapper5 = graph.onError;
        return new CardHolderNameInput(
                addressMapper,
                addressFieldMapper,
                addressMapper2,
                addressMapper3,
                addressMapper4,
                addressMapper5
        );
    }

    /**
     * Matches the graph's ConfigProvider, which registerFlows installs as configComponent; the
     * card mapper is its screen-specific piece.
     */
    @Override
    public final BaseCardInputViewModel provideQuaternary() {
        AddressFieldMapper addressMapper = graph.createPaymentScope();
        AddressFieldMapper addressFieldMapper = (AddressFieldMapper)
                Preconditions.requireNonNullValue(graph.paymentRepository.createFieldMapper(
                LogProvider.createMapper(graph.paymentRepository),
                SheetProvider.createSheetMapper(graph.paymentRepository,
                LocaleProvider.createLocaleMapper(graph.paymentRepository))));
        ShapeConfig addressMapper2 = (ShapeConfig) graph.sessionSupplier.get();
        PaymentFormContract addressMapper3 = (PaymentFormContract) graph.paymentSupplier.get();
        var addressMapper4 = CardProvider.createCardMapper(graph.deps, graph.designTokens,
                (TranslatedStrings) graph.apiConfigSupplier.get());
        TranslatedStrings addressMapper5 = (TranslatedStrings) graph.apiConfigSupplier.get();
        Function0 addressMapper6 = graph.onError;
        return new ConfigInputViewModel(
                addressMapper,
                addressFieldMapper,
                addressMapper2,
                addressMapper3,
                addressMapper4,
                addressMapper5,
                addressMapper6
        );
    }
}
