/*
 * A function object that reports whether the given string has length zero.
 */
package device.signals

internal object EmptyStringCheck2 : (String) -> Boolean {

    override fun invoke(p1: String): Boolean {
        return p1.isEmpty()
    }
}
