/*
 * Collects deeplink URIs and passes each to the activity, storing it as pending before asking the
 * activity to process it.
 */
package com.renravia.labellevie.ui

import android.net.Uri
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class DeeplinkFlowCollector(private val activity: MainActivity) : FlowCollector<Uri> {
    override suspend fun emit(value: Uri) {
        onDeeplinkEmitted(value)
    }

    private fun onDeeplinkEmitted(uri: Uri) {
        Timber.d("====> DeeplinkManager.deeplinkFlow emitted $uri")
        // The pending deeplink must be set first, because processDeeplinkFromCallback receives no
        // URI.
        activity.setPendingDeeplink(uri)
        activity.processDeeplinkFromCallback()
    }
}
