package time

/**
 * The current time, so that code which measures elapsed time can be given a clock.
 */
interface TimeProvider {
    fun currentTimeMillis(): Long
}
