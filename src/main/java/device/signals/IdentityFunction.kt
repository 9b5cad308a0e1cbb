/*
 * Returns its argument unchanged, including null, as a one-argument function.
 */
package device.signals

internal object IdentityFunction : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        return input
    }
}
