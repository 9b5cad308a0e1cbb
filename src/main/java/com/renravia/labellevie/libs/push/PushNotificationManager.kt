package com.renravia.labellevie.libs.push

import android.app.Application
import com.onesignal.OneSignal
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.domain.entities.Member
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Push notifications through OneSignal: started with the app, tied to the member once logged in.
 */
object PushNotificationManager {

    fun init(application: Application) {
        OneSignal.initWithContext(application, ConfigRepository.getOneSignalAppId())
    }

    /**
     * Logs the member in to OneSignal under their user id and sends the OneSignal ids known so far
     * to the member's account.
     */
    fun register(member: Member) {
        Timber.d("=====> PushNotificationManager register userId=${member.userId}")
        OneSignal.login(member.userId.toString())
        val playerId = OneSignal.User.pushSubscription.id.ifEmpty { null }
        val oneSignalId = OneSignal.User.onesignalId.ifEmpty { null }
        CoroutineScope(Dispatchers.IO).launch {
            MemberRepository().updateMemberOneSignalPlayerId(playerId, oneSignalId).collect()
        }
    }
}
