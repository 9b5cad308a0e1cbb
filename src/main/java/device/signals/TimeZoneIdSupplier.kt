/*
 * Returns the default time zone's ID, such as Europe/Paris, after checking that the argument is a
 * SharedInstanceHolder.
 */
package device.signals

import java.util.TimeZone

internal object TimeZoneIdSupplier : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        input as SharedInstanceHolder
        return TimeZone.getDefault().id
    }
}
