/*
 * Assembles the DialogView from the graph's payment-form and component-logger suppliers plus its
 * session details and raw callbacks; onReady and onDismiss may be null because the builder leaves
 * them optional.
 */
package app.checkout.di;

import dialog.DialogView;

import checkout.cardform.PaymentFormContract;

import events.ComponentLogger;

public final class SheetFactoryImpl implements SheetFactory {
    public final ComponentGraph graph;

    public SheetFactoryImpl(ComponentGraph componentGraph) {
        this.graph = componentGraph;
    }

    @Override
    public final DialogView createSheet() {
        PaymentFormContract paymentForm = (PaymentFormContract) graph.paymentSupplier.get();
        ComponentLogger componentLogger = (ComponentLogger) graph.componentSupplier.get();
        return new DialogView(paymentForm,
                componentLogger,
                graph.sessionProvider,
                graph.onReady,
                graph.onComplete,
                graph.onDismiss);
    }
}
