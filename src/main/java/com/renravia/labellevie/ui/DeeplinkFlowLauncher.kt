package com.renravia.labellevie.ui

import deeplink.DeeplinkManager
import vu.h_2

/**
 * Suspends while collecting; each emitted URI goes to this activity's collector.
 */
suspend fun MainActivity.launchDeeplinkFlow() {
    h_2.r(h_2.x(DeeplinkManager.deeplinkFlow)).collect(DeeplinkFlowCollector(this))
}
