/*
 * Gives a location fix's age in milliseconds, measured on the elapsed-realtime clock. For example,
 * a difference of 2,500,000,000 ns becomes 2500 ms.
 */
package device.signals

import android.location.Location
import android.os.SystemClock

internal class LocationAgeCalculator(val location: Location) : (SharedInstanceHolder) -> Long {

    override operator fun invoke(p1: SharedInstanceHolder): Long {
        val elapsedRealtimeNanosDiff = SystemClock.elapsedRealtimeNanos() - location.elapsedRealtimeNanos
        return elapsedRealtimeNanosDiff / (1000 * 1000)
    }
}
