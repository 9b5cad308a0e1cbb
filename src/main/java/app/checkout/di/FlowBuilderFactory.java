/*
 * Builder that SheetViewSupplier hands out; build() wraps the graph in a new FlowFactory.
 */
package app.checkout.di;

public final class FlowBuilderFactory implements ScreenProviders.Builder {
    public final ComponentGraph graph;

    public FlowBuilderFactory(ComponentGraph graph) {
        this.graph = graph;
    }

    @Override
    public final ScreenProviders build() {
        return new FlowFactory(graph);
    }
}
