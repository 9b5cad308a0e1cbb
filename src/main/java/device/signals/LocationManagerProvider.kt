package device.signals

import android.content.Context
import android.location.LocationManager

class LocationManagerProvider(private val context: Context) : (SharedInstanceHolder) -> LocationManager? {
    override fun invoke(holder: SharedInstanceHolder): LocationManager? {
        return context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
    }
}
