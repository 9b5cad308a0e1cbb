// Stand-in for the instant-apps helper library (its binary is not served), which the card-payment
// SDK calls: asks the platform whether the app runs as an instant app.
package com.google.android.instantapps;

import android.content.Context;
import android.os.Build;

public final class InstantApps {
    private InstantApps() {
    }

    public static boolean isInstantApp(Context context) {
        return Build.VERSION.SDK_INT >= 26 && context.getPackageManager().isInstantApp();
    }
}
