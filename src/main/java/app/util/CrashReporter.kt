/*
 * Records an exception in Crashlytics as non-fatal and also logs it through Timber.
 */
package app.util

import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

fun logException(e: Exception) {
    FirebaseCrashlytics.getInstance().recordException(e)
    Timber.e(e)
}
