/*
 * Reports whether a number is zero after conversion to Long, so 0.5 also counts as zero.
 */
package device.signals

internal object IsZeroPredicate : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        return (input as Number).toLong() == 0L
    }
}
