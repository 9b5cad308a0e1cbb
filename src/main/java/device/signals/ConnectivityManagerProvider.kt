/*
 * Fetches the connectivity system service from the given context, ignoring the argument; the safe
 * cast yields null when the service is missing or of another type.
 */
package device.signals

import android.content.Context
import android.net.ConnectivityManager

internal class ConnectivityManagerProvider(
    private val context: Context
) : (LocationProvidersHolder) -> ConnectivityManager? {

    override fun invoke(p1: LocationProvidersHolder): ConnectivityManager? {
        return context.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as? ConnectivityManager
    }
}
