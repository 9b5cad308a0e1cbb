package device.signals

import android.location.Location

internal class LocationCallback(private val lh: AwaitableResult) : (Location?) -> Unit {

    /**
     * Only the first delivery stores the location, null included, and releases the waiting thread.
     */
    override fun invoke(p1: Location?) {
        // The result was already delivered; later calls leave it untouched.
        if (lh.latch.count == 0L) {
            return
        }
        lh.location = p1
        lh.latch.countDown()
    }
}
