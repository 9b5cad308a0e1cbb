/*
 * Formats a number's low byte as two lowercase hex digits, so 255 gives ff and 256 gives 00.
 */
package device.signals

internal object HexByteFormatter : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        val byte = (input as Number).toByte()
        return String.format("%02x", byte)
    }
}
