// Stand-in for part of the support chat SDK (no registry serves it; the app's copy lacks this part).
// A session joined on the device; there is no chat service, so nobody else joins it.
package im.crisp.client.internal.network.events.inbound;

public final class SessionJoinedEvent {
    private final String sessionId;
    private final Status status = new Status();

    public SessionJoinedEvent(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Status getStatus() {
        return status;
    }

    public static final class Status {
        // No operator asks for feedback here, so none is ever open.
        public boolean shouldCloseFeedback() {
            return false;
        }
    }
}
