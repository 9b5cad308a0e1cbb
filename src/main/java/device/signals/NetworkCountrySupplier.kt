/*
 * Supplies the ISO country code of the current network from the holder's TelephonyManager.
 */
package device.signals

internal class NetworkCountrySupplier(private val holder: TelephonyHolder) : () -> String {
    override fun invoke(): String {
        return holder.telephonyManager.networkCountryIso
    }
}
