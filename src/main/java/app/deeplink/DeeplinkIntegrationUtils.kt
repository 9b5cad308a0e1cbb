/*
 * A helper that copies an intent's data URI into DeeplinkStore. Intents without data leave the
 * store unchanged. The private constructor means only the companion function is used.
 */
package app.deeplink

import android.content.Intent
import android.net.Uri
import store.DeeplinkStore
import timber.log.Timber

class DeeplinkIntegrationUtils private constructor() {
    companion object {
        fun saveDeeplinkForLater(intent: Intent) {
            val deeplink: Uri? = intent.data
            Timber.d("======> DeeplinkIntegrationUtils saveDeeplinkForLater deeplink=$deeplink")

            if (deeplink != null) {
                Timber.d("======> DeeplinkIntegrationUtils deeplink COMING FROM DEEPLINK")

                DeeplinkStore.setDeeplink(deeplink)
            }
        }
    }
}
