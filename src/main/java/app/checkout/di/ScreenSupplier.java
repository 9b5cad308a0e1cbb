/*
 * Supplier that registerPaymentView installs; each get() returns a new BuilderImpl for the graph
 * it holds.
 */
package app.checkout.di;

import inject.Supplier;

public final class ScreenSupplier implements Supplier {
    public final ComponentGraph graph;

    public ScreenSupplier(ComponentGraph graph) {
        this.graph = graph;
    }

    @Override
    public final Object get() {
        return new BuilderImpl(graph.self);
    }
}
