/*
 * Receives AppsFlyer deep-link callbacks and saves the chosen link in DeeplinkStore. setup must
 * run first to register the listener. Each callback either logs an error and stops, or picks a URI
 * from the result and stores it. isOneLinkIntent separately tells whether an intent's data points
 * at a OneLink domain.
 */
package app.deeplink

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult
import store.DeeplinkStore
import timber.log.Timber

class AppsFlyerDeeplinkIntegration {
    fun setup(context: Context) {
        // Deep links are handled by the onDeepLinking listener
        AppsFlyerLib.getInstance().subscribeForDeepLink(AppsFlyerDeepLinkListener())
    }

    fun isOneLinkIntent(activity: Activity, intent: Intent): Boolean {
        // A plain substring match on the whole URI string, so the domain text may appear anywhere
        // in it; an intent with no data gives false.
        return intent.data?.toString()?.contains(".onelink.me") ?: false
    }

    internal class AppsFlyerDeepLinkListener : DeepLinkListener {
        override fun onDeepLinking(deepLinkResult: DeepLinkResult) {
            if (deepLinkResult.error != null) {
                Timber.e("======> AppsFlyerDeeplinkIntegration.onDeepLinking() ${deepLinkResult.error}")
                return
            }

            // Reached only when no error was reported.
            val deepLink = deepLinkResult.deepLink
            Timber.d("======> AppsFlyerDeeplinkIntegration.onDeepLinking() ${deepLink}")

            // Any exception while reading values or parsing is logged and swallowed, so the store
            // keeps its earlier link.
            try {
                val deepLinkValue1 = deepLink.getStringValue("link")
                val deepLinkValue2 = deepLink.deepLinkValue

                // deepLinkValue wins over the "link" parameter. A blank value falls back, and
                // the fallback also skips blank values.
                if (!deepLinkValue2.isNullOrBlank()) {
                    DeeplinkStore.setDeeplink(Uri.parse(deepLinkValue2))
                } else if (!deepLinkValue1.isNullOrBlank()) {
                    DeeplinkStore.setDeeplink(Uri.parse(deepLinkValue1))
                }

                Timber.d("======> AppsFlyerDeeplinkIntegration.onDeepLinking2() ${DeeplinkStore.getDeeplink()}")
            } catch (exception: Exception) {
                Timber.e("======> AppsFlyerDeeplinkIntegration.subscribeForDeepLink() $exception")
            }
        }
    }
}
