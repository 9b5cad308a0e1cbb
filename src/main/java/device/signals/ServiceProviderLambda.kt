/*
 * Gives the value from ServiceHolder.get() each time it is invoked.
 */
package device.signals

object ServiceProviderLambda : Function0<Any?> {
    override fun invoke(): Any? {
        return ServiceHolder.get()
    }
}
