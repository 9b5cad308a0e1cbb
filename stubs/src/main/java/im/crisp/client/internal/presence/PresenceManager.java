// Stand-in for part of the support chat SDK (no registry serves it; the app's copy lacks this part).
// The visitor's presence goes to the chat service, which is not here.
package im.crisp.client.internal.presence;

import android.content.Context;

public final class PresenceManager {
    private PresenceManager() {
    }

    public static void pause(Context context) {
    }

    public static void resume(Context context) {
    }
}
