// Stand-in for part of the support chat SDK (no registry serves it; the app's copy lacks this part).
package im.crisp.client.internal.support;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

public final class BundleUtils {
    private BundleUtils() {
    }

    @SuppressWarnings("deprecation")
    public static <T extends Parcelable> T getParcelable(Bundle bundle, String key, Class<T> type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) return bundle.getParcelable(key, type);
        return type.cast(bundle.getParcelable(key));
    }
}
