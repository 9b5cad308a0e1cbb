// Stand-in for the card-payment components SDK's configuration (the SDK is not served): the
// components the app enables, its words and colours, and the callback that hears their outcome.
// The provider's key, environment and session are taken but not used: no provider is reached here.
package com.garvatro.components.interfaces.component;

import android.content.Context;

import com.garvatro.components.interfaces.Environment;
import com.garvatro.components.interfaces.localisation.ComponentTranslationKey;
import com.garvatro.components.interfaces.localisation.Locale;
import com.garvatro.components.interfaces.uicustomisation.designtoken.DesignTokens;
import com.garvatro.components.wallet.wrapper.GooglePayFlowCoordinator;

import java.util.Map;

public final class CheckoutComponentConfiguration {
    /** The enabled components, by the app's component name. */
    public final Map<?, ComponentConfiguration> components;
    public final Locale locale;
    public final Map<Locale, Map<ComponentTranslationKey, String>> translations;
    public final DesignTokens designTokens;
    public final ComponentCallback callback;

    public CheckoutComponentConfiguration(Context context, String publicKey, Environment environment, Object paymentSession,
                                          Map<?, ComponentConfiguration> components,
                                          Map<?, GooglePayFlowCoordinator> flowCoordinators, Locale locale,
                                          Map<Locale, Map<ComponentTranslationKey, String>> translations,
                                          DesignTokens designTokens, ComponentCallback callback) {
        this.components = components;
        this.locale = locale;
        this.translations = translations;
        this.designTokens = designTokens;
        this.callback = callback;
    }

    /** The app's words for [key] in the configured language, else the key's own name. */
    public String text(ComponentTranslationKey key) {
        Map<ComponentTranslationKey, String> words = translations.get(locale);
        String text = words == null ? null : words.get(key);
        return text != null ? text : key.name();
    }
}
