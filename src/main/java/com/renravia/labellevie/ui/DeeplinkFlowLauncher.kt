/*
 * Collects the shared deeplink flow for the activity, skipping nulls and consecutive repeats.
 */
package com.renravia.labellevie.ui

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import store.DeeplinkStore

suspend fun MainActivity.launchDeeplinkFlow() {
    // Deduplication happens before null filtering, so A, null, A delivers A twice.
    DeeplinkStore.deeplinkFlow.distinctUntilChanged().filterNotNull().collect(DeeplinkFlowCollector(this))
}
