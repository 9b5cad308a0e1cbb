/*
 * Tests whether a String argument is empty; any other type fails the cast.
 */
package device.signals

internal object EmptyStringCheck : (Any) -> Boolean {

    override operator fun invoke(p1: Any): Boolean {
        return (p1 as String).isEmpty()
    }
}
