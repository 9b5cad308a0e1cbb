// Stand-in for the card-payment components SDK's payment-method component (the SDK is not served):
// the component's name, which the app's callbacks log, and its view, which the app's page shows.
package com.garvatro.components.interfaces.api;

public interface PaymentMethodComponent {
    Name getName();

    android.view.View provideView(android.view.ViewGroup container);

    interface Name {
        String getValue();
    }
}
