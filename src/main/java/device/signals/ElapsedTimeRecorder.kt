/*
 * Stamps the shared CardDetails' updatedAt with the current time when invoked.
 */
package device.signals

internal class ElapsedTimeRecorder(private val state: CardDetails) : () -> Unit {

    override operator fun invoke() {
        this.state.updatedAt = TimeUtil.nowMillis()
    }
}
