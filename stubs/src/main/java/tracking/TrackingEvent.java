// Stand-in for the page/lead tracking SDK (no registry serves it): only the members the app calls.
// Events are kept in memory and logged; nothing is sent over the network.
package tracking;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One event: its kind, the page path and its parameters. */
public class TrackingEvent {
    public final String type;
    public final String path;
    public final Map<String, String> params;
    public final List<String> items;

    protected TrackingEvent(String type, Builder<?> builder) {
        this.type = type;
        this.path = builder.path;
        this.params = new LinkedHashMap<>(builder.params);
        this.items = new ArrayList<>(builder.items);
    }

    @Override
    public String toString() {
        return type + " " + path + " " + params + " items=" + items;
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B>> {
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final List<String> items = new ArrayList<>();

        protected Builder(String path) {
            this.path = path;
        }

        public B setUserId(String userId) {
            return addParam("uid", userId);
        }

        public B setEmailHash(String emailHash) {
            return addParam("email", emailHash);
        }

        public B setUserProfile(String profile) {
            return addParam("profile", profile);
        }

        public B addParam(String key, String value) {
            params.put(key, value == null ? "" : value);
            return (B) this;
        }

        public B addItem(ItemEvent item) {
            items.add(item.toString());
            return (B) this;
        }

        public B addItem(ItemEvent item, double price, int quantity) {
            items.add(item + " price=" + price + " quantity=" + quantity);
            return (B) this;
        }
    }
}
