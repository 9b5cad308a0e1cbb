/*
 * Re-initializes the consent management platform for a user, with signature parameters from the
 * current member's Didomi config, then shows the CMP reassurance.
 */
package com.renravia.labellevie.ui

import com.renravia.labellevie.App
import com.renravia.labellevie.data.repositories.MemberRepository
import timber.log.Timber

fun MainActivity.reinitCmp(userId: String) {
    // Signature parameters from the member's CMP config, empty strings when missing
    val didomiExtrasMap = mutableMapOf<String, String>()
    // With no current member or no config the map stays empty and is still passed on.
    MemberRepository.currentMember()?.cmpDidomiConfig?.let { cmpDidomiConfig ->
        didomiExtrasMap["algorithm"] = cmpDidomiConfig.algorithm ?: ""
        didomiExtrasMap["secret_id"] = cmpDidomiConfig.secretId ?: ""
        didomiExtrasMap["digest"] = cmpDidomiConfig.digest ?: ""
    }
    Timber.d("====> re-init CMP to synchronize userId and fetch positive remote consent")
    // If App.getInstance() is null, initialization is skipped but the reassurance is still shown.
    App.getInstance()?.initConsentManagementPlatform(true, userId, true, params = didomiExtrasMap)
    this.showCmpReassurance()
}
