/*
 * Reports whether the active network uses a VPN transport. It returns Err(PermissionError) when
 * ACCESS_NETWORK_STATE is not granted.
 */
package device.signals

import android.Manifest
import android.content.pm.PackageManager
import android.net.NetworkCapabilities
import compat.ColorResolver

class VpnCheck(private val state: NetworkHolder): () -> Result<Boolean> {

    override fun invoke(): Result<Boolean> {
        return if (
            ColorResolver.checkSelfPermission(
                state.context,
                Manifest.permission.ACCESS_NETWORK_STATE,
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Err(PermissionError)
        } else {
            // The result is false when there is no active network or no capabilities for it. A
            // null connectivity manager throws here.
            Ok(state.connectivity!!.activeNetwork?.let(
                state.connectivity::getNetworkCapabilities
            )?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true)
        }
    }
}
