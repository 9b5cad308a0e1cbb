/*
 * Produces an AddressViewModel; its nested Builder yields the factory from a graph.
 */
package app.checkout.di;

import address.ui.AddressViewModel;

public interface ComponentFactory {
    AddressViewModel createComponent();

    interface Builder {
        ComponentFactory build();
    }
}
