// Stand-in for the page/lead tracking SDK (no registry serves it): only the members the app calls.
// Events are kept in memory and logged; nothing is sent over the network.
package tracking;

public class CartEvent extends TrackingEvent {
    private CartEvent(CartEventBuilder builder) {
        super("cart", builder);
    }

    public static class CartEventBuilder extends TrackingEvent.Builder<CartEventBuilder> {
        public CartEventBuilder(String path) {
            super(path);

        }

        public CartEventBuilder setPromoApplied(boolean promoApplied) {
            return addParam("promo", promoApplied ? "1" : "0");
        }

        public CartEvent build() {
            return new CartEvent(this);
        }
    }
}
