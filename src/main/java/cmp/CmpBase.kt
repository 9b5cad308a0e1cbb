package cmp

import android.app.Application
import androidx.fragment.app.FragmentActivity

/**
 * A consent management platform as the app sees it. The listener hears when the platform is
 * initialised, when the user has finished giving consent and when a user sync is ready.
 */
abstract class CmpBase(private val listener: CmpListener) {

    interface CmpListener {
        fun onInitialized(success: Boolean)
        fun onConsentFinished() {}
        fun onSyncReady() {}
        fun onSyncStatusApplied() {}
    }

    private var syncCompleted = false

    // A sync counts as completed once its ready event has reached the listener.
    private val syncTrackingListener = object : CmpListener by listener {
        override fun onSyncReady() {
            syncCompleted = true
            listener.onSyncReady()
        }
    }

    fun getListener(): CmpListener = syncTrackingListener

    fun isSyncCompleted() = syncCompleted

    abstract fun initialize(application: Application, params: Map<String, String>)
    abstract fun reset()
    abstract fun syncUser(userId: String, params: Map<String, String>)
    abstract fun isSyncRequested(): Boolean
    abstract fun showBannerUiIfNeeded(activity: FragmentActivity)
    abstract fun showPreferences(activity: FragmentActivity)
    abstract fun getConsentString(): String
    abstract fun getConsentForDataUsage(): Boolean?
    abstract fun getConsentForAdsPersonalization(): Boolean?
}
