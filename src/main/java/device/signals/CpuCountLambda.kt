/*
 * Reports how many processors the JVM can use at the moment of the call.
 */
package device.signals

class CpuCountLambda : Function0<Int> {
    override fun invoke(): Int {
        // The result is at least 1 and can differ between calls.
        return Runtime.getRuntime().availableProcessors()
    }
}
