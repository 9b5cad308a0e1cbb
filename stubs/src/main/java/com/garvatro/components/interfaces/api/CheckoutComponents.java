// Stand-in for the card-payment components SDK's entry point (the SDK is not served). Only the
// member the app calls; no component is ever created here, so no card is ever tokenised or paid.
package com.garvatro.components.interfaces.api;

public interface CheckoutComponents {
    /** Hands a 3DS / wallet activity's result back to the SDK. */
    void handleActivityResult(int requestCode, String data);
}
