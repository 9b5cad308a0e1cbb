/*
 * Gives ClosedState.value as it stands at each call.
 */
package device.signals

class SingletonProviderLambda : Function0<Any?> {
    override fun invoke(): Any? {
        return ClosedState.value
    }
}
