// Stand-in for the consent SDK (no registry serves it): only what the app calls.
package io.didomi.sdk.events;

public class SyncReadyEvent {
    private final boolean statusApplied;
    private boolean acknowledged;

    public SyncReadyEvent(boolean statusApplied) {
        this.statusApplied = statusApplied;
    }

    /** True when a status stored for the synced user replaced the local one. */
    public boolean getStatusApplied() {
        return statusApplied;
    }

    public boolean syncAcknowledged() {
        acknowledged = true;
        return true;
    }

    @Override
    public String toString() {
        return "SyncReadyEvent(statusApplied=" + statusApplied + ", acknowledged=" + acknowledged + ")";
    }
}
