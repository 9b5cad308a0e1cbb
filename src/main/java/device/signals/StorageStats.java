/*
 * Immutable holder pairing an ActivityManager with a StatFs; neither is queried here, both are
 * stored as given.
 */
package device.signals;

import android.app.ActivityManager;
import android.os.StatFs;

public final class StorageStats {
   public final ActivityManager activityManager;
   public final StatFs statFs;

   public StorageStats(ActivityManager activityManager, StatFs statFs) {
      this.activityManager = activityManager;
      this.statFs = statFs;
   }
}
