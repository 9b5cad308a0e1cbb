// Stand-in for the page/lead tracking SDK (no registry serves it): only the members the app calls.
// Events are kept in memory and logged; nothing is sent over the network.
package tracking;

public class PageViewEvent extends TrackingEvent {
    private PageViewEvent(PageViewEventBuilder builder) {
        super("page", builder);
    }

    public static class PageViewEventBuilder extends TrackingEvent.Builder<PageViewEventBuilder> {
        public PageViewEventBuilder(String path) {
            super(path);

        }

        public PageViewEvent build() {
            return new PageViewEvent(this);
        }
    }
}
