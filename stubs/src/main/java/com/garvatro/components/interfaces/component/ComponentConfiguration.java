// Stand-in for the card-payment components SDK's configuration of one component (the SDK is not
// served): what the app asks of the component it enables.
package com.garvatro.components.interfaces.component;

public final class ComponentConfiguration {
    public final boolean isStoredCardsCvvVisible;
    public final PaymentButtonAction action;
    public final Object cardConfiguration;

    public ComponentConfiguration(boolean isStoredCardsCvvVisible, PaymentButtonAction action, Object cardConfiguration) {
        this.isStoredCardsCvvVisible = isStoredCardsCvvVisible;
        this.action = action;
        this.cardConfiguration = cardConfiguration;
    }
}
