/*
 * Records a numeric type on the card state, together with the time it was set.
 */
package device.signals

class ValueUpdateLambda(private val state: CardDetails) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // A value that is not a Number throws. toInt truncates, so 3.9 becomes 3.
        val type = (p1 as Number).toInt()
        state.type = type
        // The timestamp is written after the type.
        state.deletedAt = TimeUtil.nowMillis()
    }
}
