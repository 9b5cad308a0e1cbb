// Stand-in for the card-payment components SDK's callback holder (the SDK is not served). It keeps
// the app's handlers for the component's events; the SDK, not this stand-in, would call them, so
// here they only run when a component reports something.
package com.garvatro.components.interfaces.component;

import com.garvatro.components.interfaces.api.PaymentMethodComponent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComponentCallback {
    public final Function1<TokenizationResult, Unit> onTokenized;
    public final Function1<PaymentMethodComponent, Unit> onReady;
    public final Function1<PaymentMethodComponent, Unit> onSubmit;
    public final Function2<PaymentMethodComponent, String, Unit> onSuccess;
    public final Function2<PaymentMethodComponent, Throwable, Unit> onError;

    public ComponentCallback(Function1<TokenizationResult, Unit> onTokenized,
                             Function1<PaymentMethodComponent, Unit> onReady,
                             Function1<PaymentMethodComponent, Unit> onSubmit,
                             Function2<PaymentMethodComponent, String, Unit> onSuccess,
                             Function2<PaymentMethodComponent, Throwable, Unit> onError) {
        this.onTokenized = onTokenized;
        this.onReady = onReady;
        this.onSubmit = onSubmit;
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    /** A card's token, as the component hands it over. */
    public static final class TokenizationResult {
        private final Data data;

        public TokenizationResult(Data data) {
            this.data = data;
        }

        public Data getData() {
            return data;
        }

        public static final class Data {
            private final String token;

            public Data(String token) {
                this.token = token;
            }

            public String getToken() {
                return token;
            }
        }
    }
}
