// Stand-in for part of the support chat SDK (no registry serves it; the app's copy lacks this part).
package im.crisp.client.internal.utils;

import android.content.Context;

public final class ResourceUtils {
    private ResourceUtils() {
    }

    /** 0 when the app has no such raw resource. */
    public static int getRawResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }
}
