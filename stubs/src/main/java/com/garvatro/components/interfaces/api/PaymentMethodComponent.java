// Stand-in for the card-payment components SDK's payment-method component (the SDK is not served):
// the component's name, which the app's callbacks log.
package com.garvatro.components.interfaces.api;

public interface PaymentMethodComponent {
    Name getName();

    interface Name {
        String getValue();
    }
}
