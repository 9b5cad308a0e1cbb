/*
 * Builds a LocationInfo from an Android Location, holding the country codes geocoded from its
 * coordinates, whether it came from a mock provider and its age in milliseconds. Each lookup runs
 * in its own runCatching. A failing lookup falls back to an empty list, false or 0 without
 * affecting the others. A null location returns null at once.
 */
package device.signals

import android.location.Location
import android.os.Build
import android.os.SystemClock

internal class LocationInfoBuilder(
    val geocoder: GeocoderHolder,
    private val helper: PermissionChecker,
) {

    fun buildLocationInfo(location: Location?, countryCode: String, locationCacheEnabled: Int): LocationInfo? {
        if (location == null) return null
        val addresses =
            ResultNormalizer.normalize(
                runCatching {
                    // The third argument is getFromLocation's maxResults, so locationCacheEnabled
                    // caps how many addresses are examined.
                    val addresses = geocoder.geocoder.getFromLocation(location.latitude, location.longitude, locationCacheEnabled)
                    val list = arrayListOf<String?>()
                    val iterator = addresses.iterator()
                    while (iterator.hasNext()) {
                        val it = iterator.next()
                        val code = it?.countryCode
                        if (code != null) {
                            list += code
                        }
                    }
                    list
                }
            )
                .rethrowInterrupt()
                .getOrDefault(emptyList())

        val isMock =
            ResultNormalizer.normalize(
                runCatching {
                    // API 31 added Location.isMock, and older releases use isFromMockProvider
                    // instead.
                    if (Build.VERSION.SDK_INT >= 31) location.isMock else location.isFromMockProvider
                }
            )
                .rethrowInterrupt()
                .getOrDefault(false)

        val latency =
            ResultNormalizer.normalize(
                runCatching { (SystemClock.elapsedRealtimeNanos() - location.elapsedRealtimeNanos) / 1_000_000 }
            )
                .rethrowInterrupt()
                .getOrDefault(0L)

        // The provider field is filled from the countryCode argument.
        return LocationInfo(
            addresses = addresses,
            isMock = isMock,
            provider = countryCode,
            latencyMillis = latency,
        )
    }

}
