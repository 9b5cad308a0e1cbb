/*
 * Adapts an action that returns a value into one that returns Unit.
 */
package device.signals

class UnitWrapperLambda(private val action: () -> Any?) : () -> Unit {
    override fun invoke(): Unit {
        // The action's result is discarded.
        action.invoke()
    }
}
