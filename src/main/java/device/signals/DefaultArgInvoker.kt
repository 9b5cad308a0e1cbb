/*
 * Calls the wrapped function with SharedInstanceHolder.instance as its argument and returns the
 * result.
 */
package device.signals

internal class DefaultArgInvoker(private val function: (Any?) -> Any?) : () -> Any? {
    override fun invoke(): Any? {
        return function(SharedInstanceHolder.instance)
    }
}
