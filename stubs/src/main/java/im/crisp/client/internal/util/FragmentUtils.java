// Stand-in for part of the support chat SDK (no registry serves it; the app's copy lacks this part).
package im.crisp.client.internal.util;

import androidx.fragment.app.Fragment;

public final class FragmentUtils {
    private FragmentUtils() {
    }

    public static boolean isAttached(Fragment fragment) {
        return fragment.isAdded() && fragment.getContext() != null;
    }

    public static boolean isActive(Fragment fragment) {
        return isAttached(fragment) && !fragment.isRemoving() && !fragment.isDetached();
    }
}
