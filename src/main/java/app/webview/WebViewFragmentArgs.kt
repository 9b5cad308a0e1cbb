/*
 * Rebuilds the web view screen's navigation arguments from a Bundle. url is required, while
 * pageTitle and isCheckout fall back to null and false when their keys are absent.
 */
package app.webview

import android.os.Bundle
import androidx.navigation.NavArgs

data class WebViewFragmentArgs(
    val url: String,
    val pageTitle: String? = null,
    val isCheckout: Boolean = false,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
            // Set before any read so the bundle unparcels its values with this class's loader.
            bundle.setClassLoader(WebViewFragmentArgs::class.java.classLoader)
            val pageTitle: String? =
                if (bundle.containsKey("pageTitle")) bundle.getString("pageTitle") else null
            val url: String =
                if (bundle.containsKey("url")) {
                    val url: String? = bundle.getString("url")
                    // A url key that is present but holds null is rejected just like a missing
                    // key, so the result's url is never null.
                    if (url == null) {
                        throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
                    } else {
                        url
                    }
                } else {
                    // There is no default for url, so every caller must put it in the bundle.
                    throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
                }
            val isCheckout: Boolean = if (bundle.containsKey("isCheckout")) {
                bundle.getBoolean("isCheckout")
            } else {
                false
            }

            return WebViewFragmentArgs(
                url = url,
                pageTitle = pageTitle,
                isCheckout = isCheckout,
            )
        }
    }
}
