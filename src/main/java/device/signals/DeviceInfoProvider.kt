/*
 * Returns whatever ResultState.describe() gives, unchanged, on each call.
 */
package device.signals

internal object DeviceInfoProvider : () -> ResultState? {

    override fun invoke(): ResultState? {
        return ResultState.describe()
    }
}
