// Stand-in for the page/lead tracking SDK (no registry serves it): only the members the app calls.
// Events are kept in memory and logged; nothing is sent over the network.
package tracking;

public class ProductListEvent extends TrackingEvent {
    private ProductListEvent(ProductListEventBuilder builder) {
        super("productlist", builder);
    }

    public static class ProductListEventBuilder extends TrackingEvent.Builder<ProductListEventBuilder> {
        public ProductListEventBuilder(String path) {
            super(path);

        }

        public ProductListEvent build() {
            return new ProductListEvent(this);
        }
    }
}
