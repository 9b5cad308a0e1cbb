/*
 * Four view-model factory methods sharing one return type, implemented by FlowFactory; its Builder
 * produces such a factory.
 */
package app.checkout.di;

import app.card.input.BaseCardInputViewModel;

public interface ScreenProviders {
    BaseCardInputViewModel providePrimary();

    BaseCardInputViewModel provideSecondary();

    BaseCardInputViewModel provideTertiary();

    BaseCardInputViewModel provideQuaternary();

    interface Builder {
        ScreenProviders build();
    }
}
