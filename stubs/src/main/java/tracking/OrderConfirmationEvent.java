// Stand-in for the page/lead tracking SDK (no registry serves it): only the members the app calls.
// Events are kept in memory and logged; nothing is sent over the network.
package tracking;

public class OrderConfirmationEvent extends TrackingEvent {
    private OrderConfirmationEvent(OrderConfirmationEventBuilder builder) {
        super("order", builder);
    }

    public static class OrderConfirmationEventBuilder extends TrackingEvent.Builder<OrderConfirmationEventBuilder> {
        public OrderConfirmationEventBuilder(String path, String reference) {
            super(path);
            addParam("ref", reference);
        }

        public OrderConfirmationEventBuilder setAmount(double amount) {
            return addParam("amount", String.valueOf(amount));
        }

        public OrderConfirmationEventBuilder setCurrency(String currency) {
            return addParam("currency", currency);
        }

        public OrderConfirmationEventBuilder setOrderType(String orderType) {
            return addParam("type", orderType);
        }

        public OrderConfirmationEvent build() {
            return new OrderConfirmationEvent(this);
        }
    }
}
