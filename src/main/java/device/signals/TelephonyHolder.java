/*
 * Immutable holder of one TelephonyManager, null when DeviceInfoCollector's lookup failed.
 */
package device.signals;

import android.telephony.TelephonyManager;

public final class TelephonyHolder {
   public final TelephonyManager telephonyManager;

   public TelephonyHolder(TelephonyManager telephonyManager) {
      this.telephonyManager = telephonyManager;
   }
}
