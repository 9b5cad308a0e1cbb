/*
 * Supplies the device model string from Build.MODEL on each invocation.
 */
package device.signals

import android.os.Build

internal object DeviceModelSupplier : () -> String {
    override fun invoke(): String {
        return Build.MODEL
    }
}
