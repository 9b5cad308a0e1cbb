/*
 * Reads the global auto_time_zone setting as an integer; throws if the resolver is null or the
 * setting is absent.
 */
package device.signals

import android.provider.Settings

internal class AutoTimeZoneReader(
    private val resolverHolder: ResolverHolder2
) :
    () -> Int {

    override fun invoke(): Int {
        val cr = resolverHolder.resolver!!
        return Settings.Global.getInt(cr, "auto_time_zone")
    }
}
