/*
 * Lists every input device ID the input manager reports as a DeviceInfo. Each one holds the
 * device's name and its vendor ID written as a decimal string.
 */
package device.signals

internal class InputDeviceLister(private val inputHolder: InputManagerHolder) : () -> List<DeviceInfo> {

    override operator fun invoke(): List<DeviceInfo> {
        return this.inputHolder.inputManager.inputDeviceIds
            .map {
                val input = inputHolder.inputManager.getInputDevice(it)
                DeviceInfo(input.name, input.vendorId.toString())
            }
    }
}
