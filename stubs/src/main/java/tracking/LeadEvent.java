// Stand-in for the page/lead tracking SDK (no registry serves it): only the members the app calls.
// Events are kept in memory and logged; nothing is sent over the network.
package tracking;

public class LeadEvent extends TrackingEvent {
    private LeadEvent(LeadEventBuilder builder) {
        super("lead", builder);
    }

    public static class LeadEventBuilder extends TrackingEvent.Builder<LeadEventBuilder> {
        public LeadEventBuilder(String path, String reference) {
            super(path);
            addParam("ref", reference);
        }

        public LeadEventBuilder setLeadType(String leadType) {
            return addParam("type", leadType);
        }

        public LeadEvent build() {
            return new LeadEvent(this);
        }
    }
}
