/*
 * Declares the four registration hooks a graph offers and the chained builder that creates one.
 * Each register method receives a view-side target and sets fields on it, which is how the target
 * gets its factories and components. Builder setters return the builder so calls chain, and
 * build() returns the finished registrar.
 */
package app.checkout.di;

import android.content.Context;

import address.ui.AddressViewModelFactory;

import app.card.input.CardInputTarget;

import dialog.DialogView;

import com.garvatro.components.interfaces.Environment;
import com.garvatro.components.interfaces.component.PaymentButtonAction;
import com.garvatro.components.interfaces.uicustomisation.designtoken.DesignTokens;

import logging.ErrorLogger;
import logging.LogDetails;

import java.util.Locale;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import sheet.SheetView;

import core.Payload;

public interface ComponentRegistrar {

    void registerPaymentView(AddressViewModelFactory component);

    void registerSheetView(SheetView.Builder component);

    void registerDialogView(DialogView.Builder component);

    /**
     * Unlike the other three, this fills several fields: four components plus a supplier.
     */
    void registerFlows(CardInputTarget component);

    /**
     * ComponentRegistrarBuilder requires every value here except customMap, designTokensInput,
     * onReady, onValidate, onDismiss and the component configuration. It also requires a
     * supported-methods list that this interface cannot set.
     */
    interface Builder {
        Builder setPayload(Payload payload);

        Builder setComponentConfiguration(com.garvatro.components.interfaces.component.a_2 componentConfiguration);

        Builder context(Context context);

        Builder setTokenProvider(ErrorLogger tokenProvider);

        Builder setCallback(Function2 callback);

        Builder setSessionProvider(LogDetails sessionProvider);

        Builder setOnValidate(Function1 onValidate);

        Builder setOnComplete(Function0 onComplete);

        Builder setDesignTokensInput(DesignTokens designTokensInput);

        Builder setOnReady(Function1 onReady);

        Builder setButtonAction(PaymentButtonAction buttonAction);

        Builder setOnError(Function0 onError);

        Builder setOnDismiss(Function0 onDismiss);

        Builder setPublicKey(String publicKey);

        Builder setMerchantId(String merchantId);

        Builder setEnvironmentName(String environmentName);

        Builder setEnvironment(Environment environment);

        Builder setCustomMap(Map customMap);

        Builder setLocale(Locale locale);

        ComponentRegistrar build();
    }
}
