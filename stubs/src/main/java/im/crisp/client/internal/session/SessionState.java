// Stand-in for part of the support chat SDK (no registry serves it; the app's copy lacks this part).
// Whether the chat is open and the visitor present go to the chat service, which is not here.
package im.crisp.client.internal.session;

public final class SessionState {
    private SessionState() {
    }

    public static void setOpened(boolean opened) {
    }
}
