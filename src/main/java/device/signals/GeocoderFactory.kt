/*
 * Creates a new Geocoder on each call, bound to the given context and fixed to the US locale,
 * whatever the argument.
 */
package device.signals

import android.content.Context
import android.location.Geocoder
import java.util.Locale

internal class GeocoderFactory(private val context: Context) :
    (LocationProvidersHolder) -> Geocoder {

    @Suppress("DEPRECATION")
    override fun invoke(p1: LocationProvidersHolder): Geocoder {
        return Geocoder(context, Locale.US)
    }
}
