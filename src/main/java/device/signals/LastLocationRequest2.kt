/*
 * Asks a LocationClient for its last known location and reports the outcome into an
 * AwaitableResult whose latch a waiting caller blocks on. Success goes through
 * LastLocationSuccessHandler; failure clears the stored location and counts the latch down, so a
 * waiter is released either way.
 */
package device.signals

import android.annotation.SuppressLint
import android.location.Location
import location.LocationClient

internal class LastLocationRequest2(private val locationClient: LocationClient) :
    (AwaitableResult) -> Unit {

    override fun invoke(p1: AwaitableResult) {
        requestLastLocation(p1)
    }

    @SuppressLint("MissingPermission")
    fun requestLastLocation(locationHolder: AwaitableResult) {
        val callback: (Location) -> Unit = LastLocationSuccessHandler(locationHolder)
        // Both listeners are attached to the task returned by lastLocation.
        locationClient.lastLocation.apply {
            addOnSuccessListener { invokeCallback(callback, it) }
                .addOnFailureListener { onFailure(locationHolder, it) }
        }
    }

    private companion object {

        private fun invokeCallback(callback: (Location)->Unit, location: Location) {
            callback.invoke(location)
        }

        private fun onFailure(locationHolder: AwaitableResult, exception: Exception) {
            // Only the first outcome counts: once the latch is at zero, a later failure leaves the
            // stored location as it is.
            if (locationHolder.latch.count == 0L) {
                return
            } else {
                locationHolder.location = null
                locationHolder.latch.countDown()
            }
        }
    }
}
