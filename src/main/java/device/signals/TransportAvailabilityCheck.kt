package device.signals

import android.content.pm.PackageManager
import android.net.NetworkCapabilities

// Reports whether any known network uses a VPN transport
class TransportAvailabilityCheck(private val holder: NetworkHolder) : () -> CryptoResult {
    override fun invoke(): CryptoResult {
        if (n3.a_2.a(holder.context, android.Manifest.permission.ACCESS_NETWORK_STATE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            return Failure(NetworkPermissionError)
        }
        val cm = holder.connectivity!!
        val networks = cm.allNetworks.toList()
        val capabilities = networks.mapNotNull { n -> cm.getNetworkCapabilities(n) }
        return Success(capabilities.any { it.hasTransport(NetworkCapabilities.TRANSPORT_VPN) })
    }
}
