/*
 * Timber tree that forwards each log call to Crashlytics as a single breadcrumb line, and also
 * records any attached throwable as a non-fatal exception.
 */
package app.util

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class CrashlyticsTree(
    private val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()
) : Timber.Tree() {
    override fun log(
        priority: Int,
        tag: String?,
        message: String,
        throwable: Throwable?
    ) {
        // Priorities outside the android.util.Log constants are labelled UNKNOWN.
        val priorityLabel = when (priority) {
            Log.VERBOSE -> "VERBOSE"
            Log.DEBUG -> "DEBUG"
            Log.INFO -> "INFO"
            Log.WARN -> "WARN"
            Log.ERROR -> "ERROR"
            Log.ASSERT -> "ASSERT"
            else -> "UNKNOWN"
        }
        // For WARN, tag "Net" and message "timeout" this yields "[WARN] Net timeout"; a null or
        // blank tag yields "[WARN] timeout".
        val composed = buildString {
            append('[')
            append(priorityLabel)
            append(']')
            if (tag.isNullOrBlank()) {
                append(' ')
            } else {
                append(' ')
                append(tag)
                append(' ')
            }
            append(message)
        }
        crashlytics.log(composed)
        throwable?.let(crashlytics::recordException)
    }
}
