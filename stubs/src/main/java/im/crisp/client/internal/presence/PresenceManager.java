// Stand-in for part of the support chat SDK (no registry serves it; the app's copy lacks this part).
// The visitor's presence: whether the chat is in front. Nobody else sees it here.
package im.crisp.client.internal.presence;

import android.content.Context;

public final class PresenceManager {
    private static volatile boolean present;

    private PresenceManager() {
    }

    public static void pause(Context context) {
        present = false;
    }

    public static void resume(Context context) {
        present = true;
    }

    public static boolean isPresent() {
        return present;
    }
}
