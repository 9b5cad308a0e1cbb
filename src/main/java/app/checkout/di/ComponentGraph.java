/*
 * Holds the values collected by ComponentRegistrarBuilder and the providers derived from them, and
 * hands view-side targets the suppliers that build their view models. The constructor creates
 * providers in dependency order, and the register methods then plant suppliers and components into
 * targets. Each supplier's get() returns a builder holding this graph. That builder's build()
 * returns a factory that assembles a view model on demand from the graph's shared suppliers and
 * callbacks.
 */
package app.checkout.di;

import android.content.Context;

import address.ui.AddressViewModelFactory;

import app.card.input.CardInputTarget;

import dialog.DialogView;

import card.input.CardInputComponent;

import card.number.ui.CardNumberComponent;

import app.cardholder.CardHolderNameComponent;

import com.garvatro.components.interfaces.component.PaymentButtonAction;
import com.garvatro.components.interfaces.uicustomisation.designtoken.DesignTokens;

import di.providers.ConfigProvider;

import inject.DoubleCheck;
import inject.InstanceFactory;
import inject.Preconditions;
import inject.Provider;
import inject.Supplier;

import logging.ErrorLogger;
import logging.LogDetails;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import mapping.AddressFieldMapper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import sheet.SheetView;

import core.Payload;

import modules.ActionModule;
import modules.ApiConfigProvider;
import modules.ApiProvider;
import modules.ButtonProvider;
import modules.CardProvider;
import modules.ClientModule;
import modules.ComponentProvider;
import modules.ContextModule;
import modules.ContextProvider;
import modules.DialogProvider;
import modules.ErrorProvider;
import modules.ListProvider;
import modules.LocaleProvider;
import modules.LogProvider;
import modules.MenuProvider;
import modules.MerchantProvider;
import modules.NetworkModule;
import modules.PaymentModule;
import modules.PaymentProvider;
import modules.PriceProvider;
import modules.ProviderModule;
import modules.ResultProvider;
import modules.ScreenConfig;
import modules.ServiceProvider;
import modules.SessionProvider;
import modules.SheetProvider;
import modules.ShapeProvider;
import modules.StateModule;
import modules.StyleProvider;
import modules.TokenProvider;

public final class ComponentGraph implements ComponentRegistrar {
    public final ComponentGraph self = this;
    /**
     * The ContextModule whose create methods give the factories their text style, button style and
     * info sheet; the price, card and menu mappers take it as well.
     */
    public final ContextModule deps;
    /**
     * May be null, since the builder does not require it; designTokensProvider wraps it with
     * createNullableInstance.
     */
    public final DesignTokens designTokens;
    /**
     * The ClientModule from which the service, result, list, log, locale, sheet and dialog
     * providers are built here, and from which the factories build the matching mappers through
     * static create methods.
     */
    public final ClientModule paymentRepository;
    public final PaymentButtonAction buttonAction;
    /**
     * Raw callbacks that the factories pass straight into view models; onReady and onDismiss may
     * be null because the builder leaves them optional.
     */
    public final Function0 onComplete;
    public final Function0 onDismiss;
    public final Function0 onError;
    public final LogDetails sessionProvider;
    public final Function1 onReady;
    public final Locale locale;
    /**
     * The builder's customMap, possibly null; it feeds ApiConfigProvider through a nullable
     * provider and also reaches AddressViewModel as is.
     */
    public final Map translations;
    public final PaymentViewSupplier paymentViewSupplier;
    public final ServiceProvider serviceProvider;
    public final ResultProvider resultProvider;
    public final ListProvider listProvider;
    public final ApiProvider apiProvider;
    public final LogProvider logProvider;
    public final DialogProvider dialogProvider;
    /**
     * Fields typed Provider wrap a fixed input with InstanceFactory; fields typed Supplier wrap a
     * computing provider with DoubleCheck.wrap, and the factories read those through get().
     */
    public final Provider supportedMethodsProvider;
    public final Provider contextInstanceProvider;
    public final Supplier apiConfigSupplier;
    public final Supplier sessionSupplier;
    public final Supplier paymentSupplier;
    public final Provider designTokensProvider;
    public final ContextProvider contextProvider;
    public final Supplier shapeSupplier;
    public final Supplier errorSupplier;
    public final Provider publicKeyProvider;
    public final Supplier merchantSupplier;
    public final ButtonProvider buttonProvider;
    /**
     * Wraps the ErrorLogger parameter of the same name, which hides this field inside the
     * constructor.
     */
    public final Provider tokenProvider;
    public final Supplier styleSupplier;
    public final Supplier tokenSupplier;
    public final Provider onErrorProvider;
    public final CardNumberComponent cardNumberComponent;
    public final CardInputComponent cardInputComponent;
    public final ConfigProvider configProvider;
    public final CardHolderNameComponent cardHolderComponent;
    /**
     * registerFlows, registerDialogView and registerPaymentView install these three suppliers, and
     * registerSheetView installs paymentViewSupplier.
     */
    public final SheetViewSupplier sheetViewSupplier;
    public final DialogViewSupplier dialogViewSupplier;
    public final ScreenSupplier screenSupplier;
    public final Provider logDetailsProvider;
    public final Provider callbackProvider;
    public final Provider onReadyProvider;
    public final Provider onValidateProvider;
    public final Supplier componentSupplier;

    /**
     * Each provider is created after the fields it takes as arguments; Java rejects reading a
     * blank final field before its assignment, so moving a line above one it depends on fails to
     * compile.
     */
    public ComponentGraph(NetworkModule networkModule, PaymentModule paymentModule,
                          ClientModule clientModule, ProviderModule providerModule,
                          ContextModule deps, StateModule stateModule, ActionModule actionModule,
                          List supportedMethods, String publicKey, String merchantId,
                          String environmentName, Context context, Map translations,
                          Function2 callback, Payload payload,
                          DesignTokens designTokensInput, LogDetails sessionProvider,
                          ErrorLogger tokenProvider, Locale locale, PaymentButtonAction buttonAction,
                          Function1 onValidate, Function0 onError,
                          Function1 onReady, Function0 onComplete,
                          Function0 onDismiss, com.garvatro.components.interfaces.component.a_2 componentConfiguration
    ) {

        this.deps = deps;
        this.designTokens = designTokensInput;
        this.paymentRepository = clientModule;
        this.buttonAction = buttonAction;
        this.onComplete = onComplete;
        this.onDismiss = onDismiss;
        this.onError = onError;
        this.sessionProvider = sessionProvider;
        this.onReady = onReady;
        this.locale = locale;
        this.translations = translations;
        // The supplier only stores this graph and reads none of the fields that are still unset;
        // they are read later, in get() and in the builders it returns.
        this.paymentViewSupplier = new PaymentViewSupplier(this);
        this.serviceProvider = new ServiceProvider(clientModule);
        // ApiProvider needs serviceProvider, resultProvider and listProvider, and ResultProvider
        // needs serviceProvider, which fixes the order of these lines.
        this.resultProvider = new ResultProvider(clientModule, serviceProvider);
        this.listProvider = new ListProvider(clientModule);
        this.apiProvider = new ApiProvider(clientModule, serviceProvider, resultProvider, listProvider);
        this.logProvider = new LogProvider(clientModule);
        // A locale provider feeds the sheet provider, which joins logProvider in DialogProvider;
        // FlowFactory rebuilds this same chain as mappers for every screen.
        var localeProvider = new LocaleProvider(clientModule);
        var sheetProvider = new SheetProvider(clientModule, localeProvider);
        this.dialogProvider = new DialogProvider(clientModule, logProvider, sheetProvider);
        this.supportedMethodsProvider = InstanceFactory.createInstance(supportedMethods);
        this.contextInstanceProvider = InstanceFactory.createInstance(context);
        // The nullable form is used for exactly the four inputs the builder leaves optional: this
        // one, designTokensInput, onReady and onValidate. Every value wrapped with createInstance
        // has passed requireSet.
        var customMapProvider = InstanceFactory.createNullableInstance(translations);
        // Supplies the TranslatedStrings that every factory reads. SessionProvider,
        // ContextProvider and the price, card and menu providers take it, so it is created before
        // them.
        this.apiConfigSupplier = DoubleCheck.wrap(new ApiConfigProvider(providerModule, contextInstanceProvider, customMapProvider));
        this.sessionSupplier = DoubleCheck.wrap(new SessionProvider(providerModule, supportedMethodsProvider, apiConfigSupplier));
        Provider paymentProvider = InstanceFactory.createInstance(payload);
        this.paymentSupplier = DoubleCheck.wrap(new PaymentProvider(networkModule, supportedMethodsProvider, paymentProvider));
        this.designTokensProvider = InstanceFactory.createNullableInstance(designTokensInput);
        // Takes the same three inputs that FlowFactory passes to deps.createInfoSheet for the
        // primary screen.
        this.contextProvider = new ContextProvider(deps, designTokensProvider, apiConfigSupplier);
        Provider environmentNameProvider = InstanceFactory.createInstance(environmentName);
        this.shapeSupplier = DoubleCheck.wrap(new ShapeProvider(stateModule, environmentNameProvider));
        this.errorSupplier = DoubleCheck.wrap(new ErrorProvider(stateModule));
        this.publicKeyProvider = InstanceFactory.createInstance(publicKey);
        Provider merchantIdProvider = InstanceFactory.createInstance(merchantId);
        // MerchantProvider needs the shape and error suppliers and both key providers;
        // StyleProvider below needs its result.
        this.merchantSupplier = DoubleCheck.wrap(new MerchantProvider(stateModule, shapeSupplier, errorSupplier, publicKeyProvider, merchantIdProvider));
        this.buttonProvider = new ButtonProvider(actionModule);
        this.tokenProvider = InstanceFactory.createInstance(tokenProvider);
        // this. selects the wrapped field; the bare name would be the unwrapped ErrorLogger
        // parameter.
        this.styleSupplier = DoubleCheck.wrap(new StyleProvider(actionModule, merchantSupplier, buttonProvider, this.tokenProvider));
        this.tokenSupplier = DoubleCheck.wrap(new TokenProvider(providerModule, supportedMethodsProvider));
        this.onErrorProvider = InstanceFactory.createInstance(onError);
        // The four component argument lists match the view-model constructors in FlowFactory
        // position for position. apiProvider and dialogProvider stand where createPaymentScope and
        // the field-mapper chain go, and each other provider here stands where FlowFactory passes
        // the equivalent mapper or supplied value.
        this.cardNumberComponent = new CardNumberComponent(
                apiProvider,
                dialogProvider,
                serviceProvider,
                logProvider,
                listProvider,
                sessionSupplier,
                paymentSupplier,
                contextProvider,
                apiConfigSupplier,
                styleSupplier,
                tokenSupplier,
                designTokensProvider,
                onErrorProvider
        );
        var priceProvider = new PriceProvider(deps, designTokensProvider, apiConfigSupplier);
        this.cardInputComponent = new CardInputComponent(
                apiProvider,
                dialogProvider,
                sessionSupplier,
                paymentSupplier,
                priceProvider,
                apiConfigSupplier,
                onErrorProvider
        );
        var cardProvider = new CardProvider(deps, designTokensProvider, apiConfigSupplier);
        this.configProvider = new ConfigProvider(
                apiProvider,
                dialogProvider,
                sessionSupplier,
                paymentSupplier,
                cardProvider,
                apiConfigSupplier,
                onErrorProvider
        );
        var menuProvider = new MenuProvider(deps, designTokensProvider, apiConfigSupplier);
        this.cardHolderComponent = new CardHolderNameComponent(
                apiProvider,
                dialogProvider,
                paymentSupplier,
                menuProvider,
                apiConfigSupplier,
                onErrorProvider
        );
        this.sheetViewSupplier = new SheetViewSupplier(this);
        this.dialogViewSupplier = new DialogViewSupplier(this);
        this.screenSupplier = new ScreenSupplier(this);
        this.logDetailsProvider = InstanceFactory.createInstance(sessionProvider);
        this.callbackProvider = InstanceFactory.createInstance(callback);
        this.onReadyProvider = InstanceFactory.createNullableInstance(onReady);
        this.onValidateProvider = InstanceFactory.createNullableInstance(onValidate);
        var screenConfig = new ScreenConfig(paymentModule);
        // Read by ControllerFactoryImpl and SheetFactoryImpl, which cast its value to
        // ComponentLogger; the four callback providers above feed only this.
        this.componentSupplier = DoubleCheck.wrap(
                new ComponentProvider(
                        paymentModule,
                        logDetailsProvider,
                        merchantSupplier,
                        this.tokenProvider,
                        callbackProvider,
                        onReadyProvider,
                        onValidateProvider,
                        screenConfig,
                        paymentSupplier
                )
        );
    }

    /**
     * Each register method overwrites a field on the target, so a target registered with a second
     * graph then uses that graph. This one leads through BuilderImpl to
     * ComponentFactoryImpl.createComponent().
     */
    @Override
    public final void registerPaymentView(AddressViewModelFactory component) {
        component.componentFactorySupplier = screenSupplier;
    }

    /**
     * Leads through ControllerBuilderFactory to ControllerFactoryImpl.createController().
     */
    @Override
    public final void registerSheetView(SheetView.Builder component) {
        component.controllerFactorySupplier = paymentViewSupplier;
    }

    /**
     * Leads through SheetBuilderFactory to SheetFactoryImpl.createSheet().
     */
    @Override
    public final void registerDialogView(DialogView.Builder component) {
        component.sheetFactorySupplier = dialogViewSupplier;
    }

    /**
     * The components are single instances built in the constructor, while sheetViewSupplier's
     * builders lead to FlowFactory, whose view models are assembled anew on each call.
     */
    @Override
    public final void registerFlows(CardInputTarget component) {
        component.cardNumberComponent = cardNumberComponent;
        component.cardInputComponent = cardInputComponent;
        component.configComponent = configProvider;
        component.cardHolderComponent = cardHolderComponent;
        component.screenProvidersSupplier = sheetViewSupplier;
    }

    /**
     * Builds the address-field mapper that each FlowFactory screen takes first, mirroring
     * ApiProvider: paymentRepository combines a service mapper, a result mapper made over a second
     * service mapper, and the list field mapper. Nothing is cached, so every call reruns each
     * factory method. The combined result goes through requireNonNullValue, as every module-method
     * result in these factories does.
     */
    public final AddressFieldMapper createPaymentScope() {
        var rootProvider = paymentRepository;
        var serviceMapper = ServiceProvider.createMapper(rootProvider);
        var rootProvider1 = paymentRepository;
        return (AddressFieldMapper) Preconditions.requireNonNullValue(rootProvider.createAddressFieldMapper(
                serviceMapper,
                ResultProvider.createResultMapper(rootProvider1, ServiceProvider.createMapper(rootProvider1)),
                ListProvider.createFieldMapper(paymentRepository)));
    }
}
