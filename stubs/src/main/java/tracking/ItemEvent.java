// Stand-in for the page/lead tracking SDK (no registry serves it): only the members the app calls.
// Events are kept in memory and logged; nothing is sent over the network.
package tracking;

public class ItemEvent {
    private final String id;
    private final String name;

    private ItemEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return id + (name == null ? "" : "/" + name);
    }

    public static class ItemEventBuilder {
        private final String id;
        private String name;

        public ItemEventBuilder(String id) {
            this.id = id;
        }

        public ItemEventBuilder setItemName(String name) {
            this.name = name;
            return this;
        }

        public ItemEvent build() {
            return new ItemEvent(id, name);
        }
    }
}
