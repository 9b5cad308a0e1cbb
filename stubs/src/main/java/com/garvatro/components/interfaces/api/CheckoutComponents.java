// Stand-in for the card-payment components SDK's entry point (the SDK is not served). Only the
// members the app calls; its components (core/CheckoutComponentsFactory) never tokenise or pay a card.
package com.garvatro.components.interfaces.api;

public interface CheckoutComponents {
    /** The component the configuration enabled under [name] (the app's PaymentMethodName). */
    PaymentMethodComponent create(Object name);

    /** Hands a 3DS / wallet activity's result back to the SDK. */
    void handleActivityResult(int requestCode, String data);
}
