/*
 * Delegates to the holder's deviceUniqueId on every call; nothing is cached here.
 */
package device.signals

internal class LazyValueProvider(private val holder: DeviceIdProvider) : () -> String? {

    override fun invoke(): String? {
        return holder.deviceUniqueId()
    }
}
