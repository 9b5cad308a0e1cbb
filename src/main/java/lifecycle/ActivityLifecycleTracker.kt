/*
 * Counts started activities across the process to tell listeners when the app enters the
 * foreground or background; init must run once with the Application first. A stop during a
 * configuration change sets a flag instead of reporting background, and the next start clears it
 * without reporting foreground.
 */
package lifecycle

import android.app.Activity
import android.app.Application
import timber.log.Timber
import util.ActivityLifecycleCallbacksAdapter

/**
 * Tells listeners when the app comes to the foreground (its first activity starts) and goes to
 * the background (its last started activity stops, other than for a configuration change).
 */
object ActivityLifecycleTracker {

    interface Listener {
        fun onBecameForeground() {}
        fun onBecameBackground() {}
    }

    private val listeners = mutableListOf<Listener>()
    private var startedActivities = 0
    private var changingConfigurations = false

    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacksAdapter() {
            override fun onActivityStarted(activity: Activity) {
                startedActivities++
                val restarted = changingConfigurations
                changingConfigurations = false
                // Rotation example: stop drops the count from 1 to 0 and sets the flag; the
                // restart raises it to 1 with restarted true, so neither event fires.
                if (startedActivities == 1 && !restarted) {
                    Timber.d("=====> ActivityLifecycleTracker foreground")
                    // Iterates a copy, so a listener registering another during the callback does
                    // not disturb the loop.
                    listeners.toList().forEach { it.onBecameForeground() }
                }
            }

            override fun onActivityStopped(activity: Activity) {
                startedActivities--
                if (activity.isChangingConfigurations) {
                    changingConfigurations = true
                } else if (startedActivities == 0) {
                    Timber.d("=====> ActivityLifecycleTracker background")
                    listeners.toList().forEach { it.onBecameBackground() }
                }
            }
        })
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }
}
