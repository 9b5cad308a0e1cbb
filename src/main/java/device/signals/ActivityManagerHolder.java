/*
 * Immutable wrapper for one ActivityManager; SignalsFactory passes null here when its lookup
 * result is a failure.
 */
package device.signals;

import android.app.ActivityManager;

public final class ActivityManagerHolder {
    public final ActivityManager activityManager;

    public ActivityManagerHolder(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }
}
