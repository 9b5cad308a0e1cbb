/*
 * Builder that PaymentViewSupplier hands out; each build() returns a new ControllerFactoryImpl
 * over the same graph.
 */
package app.checkout.di;

public final class ControllerBuilderFactory implements ControllerFactory.Builder {
    public final ComponentGraph graph;

    public ControllerBuilderFactory(ComponentGraph graph) {
        this.graph = graph;
    }

    @Override
    public final ControllerFactory build() {
        return new ControllerFactoryImpl(graph);
    }
}
