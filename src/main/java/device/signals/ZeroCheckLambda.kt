/*
 * Tests whether a numeric value equals zero once converted to Long.
 */
package device.signals

class ZeroCheckLambda : Function1<Any?, Boolean> {
    override fun invoke(p1: Any?): Boolean {
        // toLong truncates, so 0.7 gives 0 and the check returns true.
        return (p1 as Number).toLong() == 0L
    }
}
