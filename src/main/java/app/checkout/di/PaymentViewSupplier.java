/*
 * Supplier that registerSheetView installs; each get() returns a new ControllerBuilderFactory for
 * the graph it holds.
 */
package app.checkout.di;

import inject.Supplier;

public final class PaymentViewSupplier implements Supplier {
    public final ComponentGraph graph;

    public PaymentViewSupplier(ComponentGraph graph) {
        this.graph = graph;
    }

    @Override
    public final Object get() {
        return new ControllerBuilderFactory(graph.self);
    }
}
