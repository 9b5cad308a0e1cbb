/*
 * Runs the callback at once, passing the stored delayMillis value as its argument.
 */
package device.signals

internal class DelayedInvoker(
    private val delayMillis: Int,
    private val callback: (Int) -> Unit
) :
    () -> Unit {

    override fun invoke() {
        callback(delayMillis)
    }
}
