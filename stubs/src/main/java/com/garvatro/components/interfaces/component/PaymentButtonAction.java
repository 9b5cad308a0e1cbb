// Stand-in for the card-payment components SDK's pay-button action (the SDK is not served).
package com.garvatro.components.interfaces.component;

public enum PaymentButtonAction {
    PAYMENT
}
