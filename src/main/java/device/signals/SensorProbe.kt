/*
 * Samples two sensors at once on BackgroundExecutor and returns the events each one produced.
 * Every task registers a listener, waits until `eventCount` events arrive or `reportInterval`
 * milliseconds pass, then unregisters and copies out what it collected. A sensor whose task fails
 * gives an empty list, and a failure of the whole probe gives two empty lists, so callers never
 * see an exception.
 */
package device.signals

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import java.util.LinkedList
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * A null sensorManager makes probeSensors return two empty lists, because the `!!` throws inside
 * runCatching.
 */
class SensorProbe(
    private val sensorManager: SensorManager?,
    private val helper: SensorSettings
) : SensorSampler {

    fun probeSensors(): ListPair {
        val result = runCatching {
            val accelerometer = sensorManager!!.getDefaultSensor(1)
            val gyroscope = sensorManager!!.getDefaultSensor(4)
            // Both sensors are sampled at the same time on the background executor
            val accelerometerTask = try {
                // If the executor rejects the task, the exception becomes a ReadFailure instead of
                // stopping the probe.
                ReadSuccess(value = BackgroundExecutor.executor.submit(Callable {
                    collectEvents(
                        sensor = accelerometer,
                        count = helper.eventCount,
                        timeoutMs = helper.reportInterval,
                        periodUs = helper.periodUs
                    )
                }))
            } catch (t: Throwable) {
                ReadFailure(throwable = t)
            }
            val gyroscopeTask = try {
                ReadSuccess(value = BackgroundExecutor.executor.submit(Callable {
                    collectEvents(
                        sensor = gyroscope,
                        count = helper.eventCount,
                        timeoutMs = helper.reportInterval,
                        periodUs = helper.periodUs
                    )
                }))
            } catch (t: Throwable) {
                ReadFailure(throwable = t)
            }
            // Both tasks are submitted before either get() runs, so they can run in parallel.
            // get() blocks until the task ends, and ExecutionException or InterruptedException
            // becomes a ReadFailure.
            val accelerometerEvents = when (accelerometerTask) {
                is ReadSuccess -> try {
                    ReadSuccess(value = accelerometerTask.value.get())
                } catch (t: Throwable) {
                    ReadFailure(throwable = t)
                }
                is ReadFailure -> accelerometerTask
            }
            val gyroscopeEvents = when (gyroscopeTask) {
                is ReadSuccess -> try {
                    ReadSuccess(value = gyroscopeTask.value.get())
                } catch (t: Throwable) {
                    ReadFailure(throwable = t)
                }
                is ReadFailure -> gyroscopeTask
            }
            val pair = Pair(accelerometerEvents, gyroscopeEvents)
            // A failed sensor and a sensor that is missing both end up as an empty list.
            ListPair(
                ResultUnwrapper.getOrDefault(
                    result = pair.first,
                    default = emptyList()
                ),
                ResultUnwrapper.getOrDefault(
                    result = pair.second,
                    default = emptyList()
                )
            )
        }
        return ResultUnwrapper.getOrDefault(
            result = toReadResult(result),
            default = ListPair(emptyList(), emptyList())
        )
    }

    /**
     * Returns after `count` events or `timeoutMs`, whichever comes first. For example, with count
     * 50 and a 1000 ms timeout, a sensor that sends 30 events in that second gives 30. A negative
     * count throws from CountDownLatch.
     */
    private fun collectEvents(
        sensor: Sensor?,
        count: Int,
        timeoutMs: Long,
        periodUs: Int
    ): List<SensorEvent> {
        // If the device has no such sensor, nothing is registered.
        if (sensor == null) return emptyList()
        val manager = sensorManager ?: return emptyList()

        val latch = CountDownLatch(count)
        val events = LinkedList<SensorEvent>()

        val listener = object : SensorEventListener {
            override fun onSensorChanged(e: SensorEvent) {
                // Callbacks arrive on another thread, so the list is locked. Events keep being
                // added after the latch reaches zero, until the listener is unregistered.
                synchronized(events) { events.add(e) }
                latch.countDown()
            }

            override fun onAccuracyChanged(s: Sensor?, a: Int) {}
        }

        // periodUs is the sampling period in microseconds. The boolean result is ignored, so a
        // failed registration just waits out the timeout and returns an empty list.
        manager.registerListener(listener, sensor, periodUs)

        try {
            // A timeout returns false, and this value is ignored, so the events gathered so far
            // are returned.
            latch.await(timeoutMs, TimeUnit.MILLISECONDS)
        } catch (_: InterruptedException) {
        }

        // The listener is unregistered before the copy. The copy is made under the lock, so the
        // returned list is a snapshot that later callbacks cannot change.
        manager.unregisterListener(listener)
        return synchronized(events) { events.toList() }
    }
}
