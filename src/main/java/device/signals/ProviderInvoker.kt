/*
 * Invokes CameraLister.listCameras with the wrapped source and returns the result.
 */
package device.signals

internal class ProviderInvoker(private val source: CameraLister) : () -> Any? {
    override fun invoke(): Any? {
        return CameraLister.listCameras(source)
    }
}
