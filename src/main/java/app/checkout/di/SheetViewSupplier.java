/*
 * Supplier that registerFlows installs; each get() returns a new FlowBuilderFactory for the graph
 * it holds.
 */
package app.checkout.di;

import inject.Supplier;

public final class SheetViewSupplier implements Supplier {
    public final ComponentGraph graph;

    public SheetViewSupplier(ComponentGraph graph) {
        this.graph = graph;
    }

    @Override
    public final Object get() {
        return new FlowBuilderFactory(graph.self);
    }
}
