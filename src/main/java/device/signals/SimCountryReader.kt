/*
 * Returns the SIM country ISO code from the held TelephonyManager, throwing if that manager is
 * null.
 */
package device.signals

internal class SimCountryReader(private val holder: TelephonyHolder) : () -> String {

    override fun invoke(): String {
        val manager = holder.telephonyManager!!
        return manager.simCountryIso
    }
}
