/*
 * Resolves Firebase Dynamic Links from an incoming intent and saves the result in DeeplinkStore.
 */
package app.deeplink

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import store.DeeplinkStore
import timber.log.Timber

class FirebaseDeeplinkIntegration {
    fun setup(context: Context) {
        //NOTE not initializing anything in the context yet.
    }

    /**
     * The lookup is asynchronous: true is returned at once, before either listener runs. The
     * listeners are tied to the activity, so they are dropped when it stops.
     */
    fun handleIntent(activity: Activity, intent: Intent): Boolean {
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
            .addOnSuccessListener(activity) { pendingDynamicLinkData ->
                Timber.d("=====> FirebaseDeeplinkIntegration found dynamic link pendingDynamicLinkData=${pendingDynamicLinkData}")
                if (pendingDynamicLinkData != null) {
                    DeeplinkStore.setDeeplink(pendingDynamicLinkData.link)
                } else {
                    // When no dynamic link is found or the lookup fails, the intent's raw data URI
                    // is saved instead.
                    DeeplinkIntegrationUtils.saveDeeplinkForLater(intent)
                }
            }
            .addOnFailureListener(activity) {
                Timber.d("=====> FirebaseDeeplinkIntegration failed to get dynamic link")

                DeeplinkIntegrationUtils.saveDeeplinkForLater(intent)
            }
        return true
    }
}
