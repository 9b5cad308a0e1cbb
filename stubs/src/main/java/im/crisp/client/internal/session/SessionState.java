// Stand-in for part of the support chat SDK (no registry serves it; the app's copy lacks this part).
package im.crisp.client.internal.session;

public final class SessionState {
    private static volatile boolean opened;

    private SessionState() {
    }

    public static void setOpened(boolean opened) {
        SessionState.opened = opened;
    }

    public static boolean isOpened() {
        return opened;
    }
}
