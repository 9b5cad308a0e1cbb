// Stand-in for the card-payment components SDK's factory (the SDK is not served). It creates the
// components the app enabled in its configuration. A card component is a plain card form in the
// app's words and colour; no card-payment service is reached from here, so it never tokenises or
// pays a card: a submitted form is answered through the app's callback with a failure (onError).
package com.garvatro.components.core;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvatro.components.interfaces.api.CheckoutComponents;
import com.garvatro.components.interfaces.api.PaymentMethodComponent;
import com.garvatro.components.interfaces.component.CheckoutComponentConfiguration;
import com.garvatro.components.interfaces.localisation.ComponentTranslationKey;

import java.util.List;

public final class CheckoutComponentsFactory {
    private final CheckoutComponentConfiguration config;

    public CheckoutComponentsFactory(CheckoutComponentConfiguration config) {
        this.config = config;
    }

    public CheckoutComponents create() {
        return new CheckoutComponents() {
            @Override
            public PaymentMethodComponent create(Object name) {
                if (!config.components.containsKey(name)) throw new IllegalArgumentException("Composant non configuré : " + name);
                return new CardForm(name);
            }

            @Override
            public void handleActivityResult(int requestCode, String data) {
                // No 3DS or wallet page is ever opened here, so no result comes back.
            }
        };
    }

    /** The card's holder, number, expiry and security code, and the pay button. */
    private final class CardForm implements PaymentMethodComponent {
        private final Object name;

        CardForm(Object name) {
            this.name = name;
        }

        @Override
        public Name getName() {
            return () -> String.valueOf(name).toLowerCase(java.util.Locale.ROOT);
        }

        @Override
        public View provideView(ViewGroup container) {
            Context context = container.getContext();
            LinearLayout form = new LinearLayout(context);
            form.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(context);
            title.setText(config.text(ComponentTranslationKey.Card));
            form.addView(title);
            for (ComponentTranslationKey field : List.of(ComponentTranslationKey.CardHolderName, ComponentTranslationKey.CardNumber,
                    ComponentTranslationKey.CardExpiryDate, ComponentTranslationKey.CardSecurityCode)) {
                EditText input = new EditText(context);
                input.setHint(config.text(field));
                form.addView(input);
            }
            Button pay = new Button(context);
            pay.setText(config.text(ComponentTranslationKey.PayButtonPay));
            GradientDrawable shape = new GradientDrawable();
            shape.setColor((int) config.designTokens.colorTokens.action);
            shape.setCornerRadius(config.designTokens.pill.radius * context.getResources().getDisplayMetrics().density);
            pay.setBackground(shape);
            pay.setOnClickListener(v -> {
                config.callback.onSubmit.invoke(this);
                config.callback.onError.invoke(this, new IllegalStateException("Aucun service de paiement par carte ici : la carte n'est pas enregistrée."));
            });
            form.addView(pay);
            config.callback.onReady.invoke(this);
            return form;
        }
    }
}
