/*
 * Wraps the Didomi SDK as a CmpBase and keeps a user consent status that can be carried across
 * instances and app restarts. initialize chooses a status to restore, either the process-wide
 * lastStatus or the snapshot from DidomiStatusStorage, and queues it in pendingStatus.
 * restoreStatusIfNeeded applies it once the SDK is ready, and it is retried from onReady, every
 * consent getter, showBannerUiIfNeeded and syncUser. While a status is pending, saving is skipped
 * and the banner is held back, so an SDK state that has not been restored yet does not overwrite
 * the snapshot.
 */
package app.consent

import android.app.Application
import androidx.fragment.app.FragmentActivity
import cmp.CmpBase
import cmp.CmpBase.CmpListener
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiInitializeParameters
import io.didomi.sdk.consent.model.ConsentStatus
import io.didomi.sdk.models.CurrentUserStatus
import io.didomi.sdk.user.model.UserAuthWithHashParams
import timber.log.Timber

abstract class DidomiCmp(listener: CmpListener) : CmpBase(listener) {
    private val didomi = Didomi.getInstance()
    /**
     * Set by syncUser once a hashed user sync starts; while true, showBannerUiIfNeeded also waits
     * for isSyncCompleted().
     */
    private var syncRequested = false
    private var storage: DidomiStatusStorage? = null
    /**
     * Status chosen in initialize that still has to be applied to the SDK; it is cleared only when
     * setCurrentUserStatus accepts it.
     */
    private var pendingStatus: CurrentUserStatus? = null
    /**
     * True while a restore is outstanding; it also stops onReady from saving, so the stored
     * snapshot is kept until the restore lands.
     */
    private var pendingRestore = false
    private var eventListener: CmpEventListener? = null

    companion object {
        /**
         * Kept in the companion, so it is shared by every DidomiCmp instance in the process;
         * initialize prefers it over the stored snapshot.
         */
        private var lastStatus: CurrentUserStatus? = null
    }

    /**
     * Returns true only when the pending status was applied during this call. It returns false and
     * changes nothing when no status is pending or the SDK is not ready yet, so callers can invoke
     * it at any time. On success the status becomes lastStatus, it is saved, and both pending
     * flags are cleared.
     */
    private fun restoreStatusIfNeeded(): Boolean {
        val statusToApply = pendingStatus ?: run {
            Timber.d("====> restoreStatusIfNeeded: no pending status to apply")
            return false
        }
        Timber.d("====> restoreStatusIfNeeded: attempting userId=${statusToApply.userId} consent=${statusToApply.consentString.take(16)}...")
        if (!didomi.isReady()) {
            Timber.d("====> Didomi SDK not ready, postponing stored status restoration")
            return false
        }
        // setCurrentUserStatus reports whether the SDK accepted the status; a rejected status
        // stays in pendingStatus for the next attempt.
        val applied = didomi.setCurrentUserStatus(statusToApply)
        if (applied) {
            lastStatus = statusToApply
            storage?.save(statusToApply)
            pendingStatus = null
            pendingRestore = false
            Timber.d("====> Stored Didomi user status successfully reapplied userId=${statusToApply.userId} consent=${statusToApply.consentString.take(16)}...")
        } else if (!pendingRestore) {
            // Only warn once until the restore succeeds
            pendingRestore = true
            Timber.w("====> Failed to reapply stored Didomi user status userId=${statusToApply.userId} consent=${statusToApply.consentString.take(16)}... - will retry on next status access")
        }
        return applied
    }

    /**
     * Tries a pending restore first, then reads the SDK's globally enabled vendors; the result is
     * true only when the id "google" is among them, and it is never null.
     */
    override fun getConsentForAdsPersonalization(): Boolean? {
        restoreStatusIfNeeded()
        val googleStatus = didomi.userStatus.vendors.global.enabled.contains("google").toVendorStatus()
        Timber.d("====> googleStatus: $googleStatus")
        // Records the SDK's current status but saves it only when nothing is pending, so a restore
        // that has not landed yet keeps the stored snapshot intact.
        lastStatus = didomi.currentUserStatus
        if (pendingStatus == null) {
            storage?.save(lastStatus)
            pendingRestore = false
        } else {
            Timber.w("====> getConsentForAdsPersonalization: pending status still queued, skipping persistence update")
        }
        return googleStatus == ConsentStatus.ENABLE
    }

    /**
     * Follows the same restore-then-save steps as getConsentForAdsPersonalization; the answer
     * depends only on the vendor id checked for analyticsStatus, while googleStatus is only
     * logged.
     */
    override fun getConsentForDataUsage(): Boolean? {
        restoreStatusIfNeeded()
        val enabled = didomi.userStatus.vendors.global.enabled
    Timber.d("====> enabledVendorIds: $enabled")
        Timber.d("====> didomiSdk.currentUserStatus: ${didomi.currentUserStatus}")
        Timber.d("====> didomiSdk.userStatus: ${didomi.userStatus}")
        lastStatus = didomi.currentUserStatus
        if (pendingStatus == null) {
            storage?.save(lastStatus)
            pendingRestore = false
        } else {
            Timber.w("====> getConsentForDataUsage: pending status still queued, skipping persistence update")
        }

        val analyticsStatus = enabled.contains("c:googleana-4TXnJigR").toVendorStatus()
    Timber.d("====> googleAnalyticsStatus: $analyticsStatus")
        val googleStatus = enabled.contains("google").toVendorStatus()
    Timber.d("====> googleStatus: $googleStatus")
        return analyticsStatus == ConsentStatus.ENABLE
    }

    /**
     * Returns the SDK's consent string after the same restore and save steps as the other getters.
     */
    override fun getConsentString(): String {
        restoreStatusIfNeeded()
    Timber.d("====> getConsentString: ${didomi.userStatus.consentString}")
        Timber.d("====> didomiSdk.shouldUserStatusBeCollected(): ${didomi.shouldUserStatusBeCollected()}")
        lastStatus = didomi.currentUserStatus
        if (pendingStatus == null) {
            storage?.save(lastStatus)
            pendingRestore = false
        } else {
            Timber.w("====> getConsentString: pending status still queued, skipping persistence update")
        }
        return didomi.userStatus.consentString
    }

    /**
     * Chooses the status to restore, registers the onReady callback and only then starts the SDK,
     * so the callback is set before initialize runs.
     */
    override fun initialize(application: Application, params: Map<String, String>) {
        try {
            // Each flag is on only for the exact string "true"; a missing key counts as false.
            val keepStatus = params["PARAM_DIDOMI_KEEP_STATUS"] == "true"
            val dropStoredStatus = params["PARAM_DIDOMI_DROP_STORED_STATUS"] == "true"

            // The storage is created on the first initialize call and reused on later calls.
            if (storage == null) {
                storage = DidomiStatusStorage(application)
            }

            // Dropping clears both the persisted snapshot and the process-wide lastStatus, so
            // nothing is restored.
            if (dropStoredStatus) {
                Timber.d("====> DidomiCmp initialize: dropStoredStatus=true, clearing persisted snapshot")
                storage?.clear()
                lastStatus = null
            }

            val storedStatus = if (dropStoredStatus) null else storage?.load()
            val runtimeStatus = lastStatus
            // The in-memory status wins over the persisted one
            pendingStatus = runtimeStatus
                ?: if (keepStatus || storedStatus != null) {
                    storedStatus
                } else {
                    null
                }
            // Example: lastStatus is null and a snapshot is stored, so pendingStatus becomes the
            // snapshot and pendingRestore is true; with nothing stored and keepStatus true,
            // pendingStatus stays null and pendingRestore is false.
            pendingRestore = pendingStatus != null

            Timber.d(
                "====> DidomiCmp initialize keepStatus=$keepStatus dropStoredStatus=$dropStoredStatus " +
                    "inMemoryStatusUserId=${runtimeStatus?.userId} storedStatusUserId=${storedStatus?.userId} pendingStatus=${pendingStatus != null}"
            )

            // Once the SDK is ready, this applies any pending status, saves the SDK's status only
            // if no restore is still outstanding, and then reports success to the listener.
            didomi.onReady {
                restoreStatusIfNeeded()
                Timber.d("=====> Didomi SDK is ready.")
                Timber.d("=====> currentStatus: ${didomi.currentUserStatus}")
                Timber.d("=====> currentStatus: ${didomi.userStatus}")
                val currentUserStatus = didomi.currentUserStatus
                lastStatus = currentUserStatus
                if (!pendingRestore) {
                    storage?.save(currentUserStatus)
                } else {
                    Timber.w("====> Pending Didomi status restore not yet applied - skipping persistence update")
                }
                getListener().onInitialized(true)
            }
            // If the API key or notice id is missing, the as String cast throws; the catch then
            // reports onInitialized(false).
            didomi.initialize(
                application,
                DidomiInitializeParameters(
                    params["PARAM_DIDOMI_API_KEY"] as String,
                    params["PARAM_DIDOMI_NOTICE_ID"] as String,
                )
            )
        } catch (e: Exception) {
            Timber.e("====> Error while initializing the Didomi SDK:")
            Timber.e(e)
            getListener().onInitialized(false)
        }
    }

    override fun isSyncRequested() = syncRequested

    override fun reset() {
        Timber.d("====> reset")
        // Resets only the SDK; pendingStatus, lastStatus and the stored snapshot stay as they are.
        didomi.reset()
    }

    override fun showPreferences(activity: FragmentActivity) {
    Timber.d("====> didomiSdk.showNotice")
        didomi.showPreferences(activity)
    }

    override fun showBannerUiIfNeeded(activity: FragmentActivity) {
        Timber.d("====> showBannerUiIfNeeded isReady=${didomi.isReady()} isInitialized=${didomi.isInitialized()}")

        // The banner is evaluated only when the SDK is ready and either no user sync was requested
        // or isSyncCompleted() returns true; otherwise the call only logs.
        if (didomi.isReady() && (!syncRequested || isSyncCompleted())) {
            val restored = restoreStatusIfNeeded()
            if (restored) {
                Timber.d("====> Didomi user status restored before evaluating banner display")
            }
            val shouldCollectResult = runCatching { didomi.shouldUserStatusBeCollected() }
            shouldCollectResult.exceptionOrNull()?.let {
                Timber.e(it, "====> Failed to evaluate Didomi shouldUserStatusBeCollected")
            }
            // If shouldUserStatusBeCollected throws, the default of true treats consent as still
            // needed, so the UI is shown rather than skipped.
            val shouldCollect = shouldCollectResult.getOrDefault(true)
            Timber.d(
                "====> showBannerUiIfNeeded shouldCollect=$shouldCollect pending=${pendingStatus != null} hasPendingRestore=$pendingRestore"
            )
            // While a restore is outstanding, the method returns without showing UI or calling
            // onConsentFinished, so a later call has to try again.
            if (pendingStatus != null || pendingRestore) {
                Timber.d("====> Pending Didomi status restoration in progress, defer CMP UI presentation")
                return
            }
            if (shouldCollect) {
                // The event listener is added only once per instance.
                if (eventListener == null) {
                    eventListener = CmpEventListener(getListener()).also { didomi.addEventListener(it) }
                }
                didomi.setupUI(activity)
            } else {
                // Nothing needs collecting, so the listener is told consent is finished without
                // any UI being shown.
                getListener().onConsentFinished()
            }
        } else {
            Timber.d("====> Didomi SDK is not ready yet.")
        }
    }

    /**
     * Maps a membership check to a status, for example true becomes ENABLE and false becomes
     * DISABLE.
     */
    private fun Boolean.toVendorStatus() = if (this) ConsentStatus.ENABLE else ConsentStatus.DISABLE

    /**
     * Sets the user with hash authentication only when algorithm, secret_id and digest are all
     * non-empty; otherwise it logs an error and leaves syncRequested unchanged.
     */
    override fun syncUser(userId: String, params: Map<String, String>) {
        Timber.d("====> syncUser userId=$userId")
        val algorithm = params["algorithm"]
        val secretId = params["secret_id"]
        val digest = params["digest"]
        if (!algorithm.isNullOrEmpty() && !secretId.isNullOrEmpty() && !digest.isNullOrEmpty()) {
            // Set before setUser; from this point on, showBannerUiIfNeeded also requires
            // isSyncCompleted().
            syncRequested = true
            didomi.setUser(
                UserAuthWithHashParams(
                    userId,
                    algorithm,
                    secretId,
                    digest,
                )
            )
            // After the user is set, a status that is still pending gets another attempt to apply
            // it.
            if (pendingStatus != null || pendingRestore) {
                Timber.d("====> syncUser invoked while a status is pending restoration, re-attempting apply")
                restoreStatusIfNeeded()
            }
        } else {
            Timber.e("====> syncUser: Missing parameters")
        }
    }
}
