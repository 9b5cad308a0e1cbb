/*
 * Holds three strings, with equality built from all three fields.
 */
package device.signals

data class KeyTriple(
    val first: String,
    val second: String,
    val third: String
) {
    /**
     * Printing or interpolating an instance shows none of its fields.
     */
    override fun toString(): String = ""
}
