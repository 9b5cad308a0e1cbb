/*
 * Reads a global settings string whose key comes from OrderRepository.describe(); throws if the
 * held content resolver is null.
 */
package device.signals

import android.annotation.SuppressLint
import android.provider.Settings

internal class SettingsStringReader(
    private val contextHolder: ContentResolverHolder
) :
    () -> String {

    @SuppressLint("HardwareIds")
    override fun invoke(): String {
        val cr = contextHolder.contentResolver!!
        return Settings.Global.getString(cr, OrderRepository.describe())
    }
}
