/*
 * Returns the device manufacturer string that Android exposes in Build.MANUFACTURER.
 */
package device.signals

import android.os.Build

internal object ManufacturerProvider : () -> String {

    override fun invoke(): String {
        return Build.MANUFACTURER
    }
}
