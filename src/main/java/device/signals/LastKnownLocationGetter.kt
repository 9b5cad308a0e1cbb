/*
 * Returns the location manager's last known location for the configured provider, and throws
 * unless the argument is a SharedInstanceHolder.
 */
package device.signals

internal class LastKnownLocationGetter(private val holder: LocationReader, private val provider: String) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        input as SharedInstanceHolder
        return holder.locationManager.getLastKnownLocation(provider)
    }
}
