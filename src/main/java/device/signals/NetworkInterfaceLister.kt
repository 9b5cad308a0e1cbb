/*
 * Lists each network interface's name and up state.
 */
package device.signals

import java.net.NetworkInterface

internal class NetworkInterfaceLister(placeholderHolder: PlaceholderHolder) : () -> List<NamedFlag> {

    override operator fun invoke(): List<NamedFlag> {
        return NetworkInterface.getNetworkInterfaces()
            .toList()
            .filterNotNull()
            .mapNotNull {
                // An interface whose name or isUp lookup throws is dropped through the null
                // default, so the rest of the list is still returned.
                val result = try {
                    SuccessResult(NamedFlag(it.name, it.isUp))
                } catch (e: Throwable) {
                    ErrorResult(e)
                }
                result.getOrDefault(null)
            }
    }
}
