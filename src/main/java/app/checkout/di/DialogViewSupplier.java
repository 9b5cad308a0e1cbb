/*
 * Supplier that registerDialogView installs; each get() returns a new SheetBuilderFactory for the
 * graph it holds.
 */
package app.checkout.di;

import inject.Supplier;

public final class DialogViewSupplier implements Supplier {
    public final ComponentGraph graph;

    public DialogViewSupplier(ComponentGraph graph) {
        this.graph = graph;
    }

    @Override
    public final Object get() {
        return new SheetBuilderFactory(graph.self);
    }
}
