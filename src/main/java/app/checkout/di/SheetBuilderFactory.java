/*
 * Builder that DialogViewSupplier hands out; build() wraps the graph in a new SheetFactoryImpl.
 */
package app.checkout.di;

public final class SheetBuilderFactory implements SheetFactory.Builder {
    public final ComponentGraph graph;

    public SheetBuilderFactory(ComponentGraph graph) {
        this.graph = graph;
    }

    @Override
    public final SheetFactory build() {
        return new SheetFactoryImpl(graph);
    }
}
