package lifecycle

import android.app.Application
import app.util.instanceId
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/**
 * Start-of-process setup that needs the preferences: crash reports carry this install's id.
 */
object StartupInitializer {

    fun init(application: Application) {
        Timber.d("=====> StartupInitializer init ${application.packageName}")
        FirebaseCrashlytics.getInstance().setCustomKey("uuid", instanceId)
    }
}
