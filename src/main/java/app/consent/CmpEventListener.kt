/*
 * Forwards Didomi SDK events to a CmpListener: hiding the notice counts as consent finished, and
 * every sync-ready event is reported; when its status was applied, that is reported too before the
 * event is acknowledged.
 */
package app.consent

import cmp.CmpBase.CmpListener
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.HideNoticeEvent
import io.didomi.sdk.events.SyncReadyEvent
import timber.log.Timber

class CmpEventListener(
    private val cmpListener: CmpListener
) : EventListener() {
    override fun hideNotice(event: HideNoticeEvent) {
        cmpListener.onConsentFinished()
    }

    override fun syncReady(event: SyncReadyEvent) {
        super.syncReady(event)
        Timber.d("====> syncReady event=$event")
        cmpListener.onSyncReady()
        if (event.statusApplied) {
            Timber.d("====> syncReady statusApplied")
            cmpListener.onSyncStatusApplied()
            event.syncAcknowledged()
        }
    }
}
