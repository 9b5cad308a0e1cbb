/*
 * A value type over two strings, with equality and hashing based on both fields.
 */
package device.signals

class StringPair(
    val first: String,
    val second: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is StringPair) return false

        if (first != other.first) return false
        if (second != other.second) return false

        return true
    }

    override fun hashCode(): Int {
        var result = first.hashCode()
        // The usual 31 multiplier makes order matter, so ("a", "b") and ("b", "a") normally hash
        // differently.
        result = 31 * result + second.hashCode()
        return result
    }

    override fun toString(): String {
        // Printing a pair shows neither string.
        return ""
    }
}
