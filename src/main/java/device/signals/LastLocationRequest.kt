/*
 * Asks the location client for its last known location and completes the AwaitableResult with it.
 */
package device.signals

import location.LocationClient

internal class LastLocationRequest(
    private val client: LocationClient
) : (AwaitableResult) -> Unit {

    override fun invoke(pending: AwaitableResult) {
        client.lastLocation.addOnSuccessListener { location ->
            pending.onResult(location)
        }.addOnFailureListener { _ ->
            // Already released: leave the stored result untouched
            if (pending.latch.count == 0L) {
                return@addOnFailureListener
            }
            // The result is cleared before the countdown, so a waiter woken by the latch reads
            // null.
            pending.result = null
            pending.latch.countDown()
        }
    }

}
