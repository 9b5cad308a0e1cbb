/*
 * Builder that ScreenSupplier hands out; build() wraps the same graph in a new
 * ComponentFactoryImpl.
 */
package app.checkout.di;

public final class BuilderImpl implements ComponentFactory.Builder {
    public final ComponentGraph graph;

    public BuilderImpl(ComponentGraph graph) {
        this.graph = graph;
    }

    @Override
    public final ComponentFactory build() {
        return new ComponentFactoryImpl(graph);
    }
}
