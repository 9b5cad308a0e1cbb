/*
 * Forwards log events to Android logcat, using productName as the tag for every line and picking
 * the logcat priority from each event's level.
 */
package logging

import android.util.Log
import eventsink.LogEventSink
import events.LogEvent
import events.LogLevel

class LogcatEventSink (
    val productName: String,
    val logcatFilter: LogLevel
) : LogEventSink {

    override fun log(
        transactionalEventMetadata: Map<*, *>,
        vararg events: LogEvent
    ) {
        // Only events whose level compares at or below logcatFilter are written; the rest are
        // dropped without any output.
        for (event in events.filter { it.level <= logcatFilter }) {
            val message = event.message
            when (event.level) {
                LogLevel.SEVERE -> Log.e(productName, message)
                LogLevel.WARNING -> Log.w(productName, message)
                LogLevel.INFO -> Log.i(productName, message)
                LogLevel.DEBUG -> Log.d(productName, message)
            }
        }
    }
}
