/*
 * Sets the target's expiresAt to the current time, ignoring the integer argument.
 */
package device.signals

internal class StateUpdater(private val target: CardDetails) : (Int) -> Unit {

    override fun invoke(p1: Int) {
        target.expiresAt = TimeUtil.nowMillis()
    }
}
