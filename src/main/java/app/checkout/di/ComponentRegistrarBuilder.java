/*
 * Collects the inputs for one ComponentGraph through chained setters and builds it. Setters for
 * required values pass the argument through Preconditions.requireNonNull before storing it, while
 * onReady, designTokensInput, customMap, onValidate and onDismiss are stored as given and may stay
 * null. build() checks the required values with requireSet, then creates new modules and hands
 * everything to the graph constructor. Fields keep their values after build(), so later setter
 * calls affect only later builds, and each build gets its own modules.
 */
package app.checkout.di;

import android.content.Context;

import com.garvatro.components.interfaces.Environment;
import com.garvatro.components.interfaces.component.PaymentButtonAction;
import com.garvatro.components.interfaces.uicustomisation.designtoken.DesignTokens;

import inject.Preconditions;

import logging.ErrorLogger;
import logging.LogDetails;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import core.Payload;

import modules.ActionModule;
import modules.ClientModule;
import modules.ContextModule;
import modules.NetworkModule;
import modules.PaymentModule;
import modules.ProviderModule;
import modules.StateModule;

/**
 * Adds setSupportedMethods, which ComponentRegistrar.Builder lacks; build() requires that list, so
 * callers must call it on this class directly.
 */
public final class ComponentRegistrarBuilder implements ComponentRegistrar.Builder {
    /**
     * Fields the setters write and build() reads; null marks an input that was never set, or an
     * optional one set to null.
     */
    public Function1 onReady;
    public DesignTokens designTokensInput;
    public PaymentButtonAction buttonAction;
    public Context context;
    public LogDetails sessionProvider;
    public Environment environment;
    public String environmentName;
    public Function0 onComplete;
    /**
     * Becomes the graph's translations map.
     */
    public Map customMap;
    public Function1 onValidate;
    public Locale locale;
    public Function2 callback;
    public String publicKey;
    public String merchantId;
    public Payload payload;
    public ErrorLogger tokenProvider;
    public Function0 onDismiss;
    public Function0 onError;
    public List supportedMethods;

    /**
     * Optional input: there is no null check here, and build() leaves it out of the requireSet
     * list.
     */
    @Override
    public final ComponentRegistrar.Builder setOnReady(Function1 onReady) {
        this.onReady = onReady;
        return this;
    }

    /**
     * Also optional; the graph wraps it with createNullableInstance and hands the raw value to the
     * factories.
     */
    @Override
    public final ComponentRegistrar.Builder setDesignTokensInput(DesignTokens designTokensInput) {
        this.designTokensInput = designTokensInput;
        return this;
    }

    /**
     * Checks the fourteen required values, supportedMethods first and onComplete last, before
     * creating any object, so if a check fails no part of the graph exists yet.
     */
    @Override
    public final ComponentRegistrar build() {
        Preconditions.requireSet(supportedMethods, List.class);
        Preconditions.requireSet(publicKey, String.class);
        Preconditions.requireSet(merchantId, String.class);
        Preconditions.requireSet(environmentName, String.class);
        Preconditions.requireSet(context, Context.class);
        Preconditions.requireSet(environment, Environment.class);
        Preconditions.requireSet(callback, Function2.class);
        Preconditions.requireSet(payload, Payload.class);
        Preconditions.requireSet(sessionProvider, LogDetails.class);
        Preconditions.requireSet(tokenProvider, ErrorLogger.class);
        Preconditions.requireSet(locale, Locale.class);
        Preconditions.requireSet(buttonAction, PaymentButtonAction.class);
        Preconditions.requireSet(onError, Function0.class);
        Preconditions.requireSet(onComplete, Function0.class);
        // The arguments must follow ComponentGraph's constructor order. publicKey, merchantId and
        // environmentName are all Strings, and onComplete and onDismiss are both Function0, so
        // swapping neighbours of one type still compiles.
        return new ComponentGraph(
                new NetworkModule(),
                new PaymentModule(),
                new ClientModule(),
                new ProviderModule(),
                new ContextModule(),
                new StateModule(),
                new ActionModule(),
                supportedMethods,
                publicKey,
                merchantId,
                environmentName,
                context,
                customMap,
                callback,
                payload,
                designTokensInput,
                sessionProvider,
                tokenProvider,
                locale,
                buttonAction,
                onValidate,
                onError,
                onReady,
                onComplete,
                onDismiss,
                null
        );
    }

    /**
     * Required setters like this one run the argument through requireNonNull before storing it;
     * the optional setters skip that step.
     */
    @Override
    public final ComponentRegistrar.Builder setButtonAction(PaymentButtonAction buttonAction) {
        this.buttonAction = (PaymentButtonAction) Preconditions.requireNonNull(buttonAction);
        return this;
    }

    @Override
    public final ComponentRegistrar.Builder context(Context context) {
        this.context = (Context) Preconditions.requireNonNull(context);
        return this;
    }

    @Override
    public final ComponentRegistrar.Builder setSessionProvider(LogDetails sessionProvider) {
        this.sessionProvider = (LogDetails) Preconditions.requireNonNull(sessionProvider);
        return this;
    }

    @Override
    public final ComponentRegistrar.Builder setEnvironment(Environment environment) {
        this.environment = (Environment) Preconditions.requireNonNull(environment);
        return this;
    }

    @Override
    public final ComponentRegistrar.Builder setEnvironmentName(String environmentName) {
        this.environmentName = (String) Preconditions.requireNonNull(environmentName);
        return this;
    }

    @Override
    public final ComponentRegistrar.Builder setOnComplete(Function0 onComplete) {
        this.onComplete = (Function0) Preconditions.requireNonNull(onComplete);
        return this;
    }

    /**
     * Stored without a check, so null passes through to the graph's nullable translations
     * provider.
     */
    @Override
    public final ComponentRegistrar.Builder setCustomMap(Map customMap) {
        this.customMap = customMap;
        return this;
    }

    @Override
    public final ComponentRegistrar.Builder setOnValidate(Function1 onValidate) {
        // Optional; the graph wraps it with createNullableInstance for ComponentProvider.
        this.onValidate = onValidate;
        return this;
    }

    @Override
    public final ComponentRegistrar.Builder setLocale(Locale locale) {
        this.locale = (Locale) Preconditions.requireNonNull(locale);
        return this;
    }

    @Override
    public final ComponentRegistrar.Builder setCallback(Function2 callback) {
        this.callback = (Function2) Preconditions.requireNonNull(callback);
        return this;
    }

    @Override
    public final ComponentRegistrar.Builder setComponentConfiguration(
            com.garvatro.components.interfaces.component.a_2 componentConfiguration) {
        return this;
    }

    @Override
    public final ComponentRegistrar.Builder setPublicKey(String publicKey) {
        this.publicKey = (String) Preconditions.requireNonNull(publicKey);
        return this;
    }

    @Override
    public final ComponentRegistrar.Builder setMerchantId(String merchantId) {
        this.merchantId = (String) Preconditions.requireNonNull(merchantId);
        return this;
    }

    @Override
    public final ComponentRegistrar.Builder setPayload(Payload payload) {
        this.payload = (Payload) Preconditions.requireNonNull(payload);
        return this;
    }

    @Override
    public final ComponentRegistrar.Builder setTokenProvider(ErrorLogger tokenProvider) {
        this.tokenProvider = (ErrorLogger) Preconditions.requireNonNull(tokenProvider);
        return this;
    }

    @Override
    public final ComponentRegistrar.Builder setOnDismiss(Function0 onDismiss) {
        // Optional; stored unchecked and passed as is to SheetView and DialogView.
        this.onDismiss = onDismiss;
        return this;
    }

    @Override
    public final ComponentRegistrar.Builder setOnError(Function0 onError) {
        this.onError = (Function0) Preconditions.requireNonNull(onError);
        return this;
    }

    /**
     * The only way to set the supported methods, which build() checks first and the graph passes
     * to the session, payment and token providers.
     */
    public final ComponentRegistrar.Builder setSupportedMethods(List supportedMethods) {
        this.supportedMethods = (List) Preconditions.requireNonNull(supportedMethods);
        return this;
    }
}
