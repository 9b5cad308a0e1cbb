/*
 * Captures an int and passes it to the StateUpdater callback when invoked.
 */
package device.signals

internal class IntCallbackInvoker(private val value: Int, private val callback: StateUpdater) : () -> Unit {
    override fun invoke() {
        callback.invoke(value)
    }
}
