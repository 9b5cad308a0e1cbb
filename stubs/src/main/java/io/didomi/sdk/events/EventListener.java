// Stand-in for the consent SDK (no registry serves it): only what the app calls.
package io.didomi.sdk.events;

/** Receives the SDK's events; override the ones of interest. */
public class EventListener {
    public void hideNotice(HideNoticeEvent event) {
    }

    public void syncReady(SyncReadyEvent event) {
    }
}
