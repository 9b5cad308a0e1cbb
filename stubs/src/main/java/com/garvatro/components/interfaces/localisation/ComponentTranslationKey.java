// Stand-in for the card-payment components SDK's texts the app words (the SDK is not served).
package com.garvatro.components.interfaces.localisation;

public enum ComponentTranslationKey {
    PayButtonPay,
    PayButtonPaymentProcessing,
    FormRequired,
    Card,
    CardHolderName,
    CardNumber,
    CardExpiryDate,
    CardSecurityCode
}
