/*
 * Fetches the last known location synchronously and turns it into a LocationInfo. It builds a
 * location client from the geocoder's context, starts a LastLocationRequest2, and blocks the
 * calling thread on the AwaitableResult latch until a success or failure listener counts it down,
 * so the location may be null.
 */
package device.signals

import location.LocationClients

internal class LocationFetcher(
    private val locationInfoBuilder: LocationInfoBuilder,
    private val apiLevel: Int
) : (LocationProvidersHolder) -> LocationInfo? {

    override fun invoke(p1: LocationProvidersHolder): LocationInfo? {
        val fusedLocationProviderClient = LocationClients.create(
            locationInfoBuilder.geocoder.context
        )
        val lastLocationRequest = LastLocationRequest2(
            locationClient = fusedLocationProviderClient
        )
        val locationHolder = AwaitableResult()
        lastLocationRequest.invoke(locationHolder)
        // This await has no timeout, so the call blocks until one of the listeners fires.
        locationHolder.latch.await()
        check(locationHolder.latch.count == 0L)
        val result = locationHolder.location
        // Stop here if the thread was interrupted while waiting for the location.
        if (Thread.interrupted()) { throw InterruptedException() }
        return locationInfoBuilder.buildLocationInfo(
            result,
            LocationEnableState.describe(),
            apiLevel
        )
    }
}
