/*
 * Returns the result of SecondarySource.describe() unchanged, typed as Any?.
 */
package device.signals

internal object SecondaryProvider : () -> Any? {

    override fun invoke(): Any? {
        return SecondarySource.describe()
    }
}
