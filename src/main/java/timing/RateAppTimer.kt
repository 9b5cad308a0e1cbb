package timing

import time.TimeProvider

/**
 * The system clock, as used by the rate-app dialog.
 */
object RateAppTimer : TimeProvider {
    override fun currentTimeMillis(): Long = System.currentTimeMillis()
}
