/*
 * Fetches the last known location through LastLocationRequest and blocks until that request's
 * latch is released.
 */
package device.signals

import android.location.Location
import rj.LocationClients

class LocationFetchLambda(private val client: LocationReader) : Function1<Any?, Location?> {
    override fun invoke(p1: Any?): Location? {
        (p1 as SharedInstanceHolder)
        val clients = LocationClients.create(client.context)
        val request = LastLocationRequest(clients)
        val result = AwaitableResult()

        request.invoke(result)
        // This wait has no timeout, so the calling thread stays blocked until the request counts
        // the latch down.
        result.latch.await()
        check(result.latch.count == 0L)

        // A null value returns null, and any other non-Location value throws on the cast.
        return result.value as Location?
    }
}
