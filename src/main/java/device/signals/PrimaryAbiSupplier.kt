/*
 * Supplies the device's most preferred ABI, the first entry of Build.SUPPORTED_ABIS.
 */
package device.signals

import android.os.Build

internal object PrimaryAbiSupplier : () -> String {
    override fun invoke(): String {
        return Build.SUPPORTED_ABIS[0]
    }
}
