/*
 * Calls the sender's callback and turns its outcome into a read result.
 */
package device.signals

class RunCatchingLambda(private val block: EventSender) : Function0<Any?> {
    override fun invoke(): Any? {
        // runCatching catches every Throwable from the callback, so none of them escape.
        return toReadResult(runCatching {
            block.callback()
        })
    }
}
