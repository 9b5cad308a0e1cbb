/*
 * Returns DefaultProvider.get() each time it is invoked.
 */
package device.signals

internal object ProviderDefaultGetter : () -> Any? {
    override fun invoke(): Any? {
        return DefaultProvider.get()
    }
}
