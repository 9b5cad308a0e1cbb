/*
 * When invoked, stamps the holder's lastUsedAt with the current time from TimeUtil.nowMillis.
 */
package device.signals

internal class StateInitializer(private val holder: CardDetails) : () -> Unit {
    override fun invoke() {
        holder.lastUsedAt = TimeUtil.nowMillis()
    }
}
