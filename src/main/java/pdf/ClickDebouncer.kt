package pdf

import android.os.SystemClock

/**
 * Tells a repeated tap from a new one: a tap within [INTERVAL_MS] of the last accepted one is
 * debounced.
 */
object ClickDebouncer {
    private const val INTERVAL_MS = 1000L

    fun isDebounced(lastClickTime: Long): Boolean =
        SystemClock.elapsedRealtime() - lastClickTime < INTERVAL_MS
}
