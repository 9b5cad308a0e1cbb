package common

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavOptions
import app.resources2.NavigationActions
import app.resources2.ResourceIds
import app.util.PasswordResetTokenParser
import app.util.getNavController2
import app.util.navigateWithDirections
import com.renravia.labellevie.AppState
import timber.log.Timber

/**
 * Opens a link from a banner or a deep link: "category/<id>[/<sub id>]" and "product/<id>" (bare,
 * after any host, or as a custom scheme's host) and the password-reset e-mail's
 * ".../password/reset/confirm/<uid>/<token>" open in the app; other links open in the web view,
 * or in the browser when asked.
 */
object LinkNavigator {

    fun open(activity: FragmentActivity, link: String?, openInBrowser: Boolean) {
        Timber.d("====> LinkNavigator open link=$link")
        if (link.isNullOrBlank()) return
        val uri = Uri.parse(link)
        val segments = linkSegments(uri)
        val productIndex = segments.indexOf("product")
        val categoryIndex = segments.indexOf("category")
        val resetToken = PasswordResetTokenParser.extractToken(link)
        when {
            !resetToken.isNullOrEmpty() && segments.size >= 2 ->
                activity.navigateWithDirections(NavigationActions.accountResetPassword(resetToken, segments[segments.size - 2]))
            productIndex != -1 && productIndex + 1 < segments.size ->
                openProductDeeplink(activity, link, segments[productIndex + 1])
            categoryIndex != -1 && categoryIndex + 1 < segments.size -> {
                // The category pager opens it once its categories are there.
                AppState.pendingPair = segments[categoryIndex + 1] to segments.getOrNull(categoryIndex + 2)
                // One pager: the one below is replaced.
                activity.getNavController2().navigate(ResourceIds.categoriesPagerDestination, null, NavOptions.Builder()
                    .setPopUpTo(ResourceIds.categoriesPagerDestination, true)
                    .build())
            }
            openInBrowser -> activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
            else -> activity.navigateWithDirections(NavigationActions.webView(link))
        }
    }

    fun openProductDeeplink(activity: FragmentActivity, url: String, productId: String) {
        Timber.d("====> LinkNavigator openProductDeeplink url=$url productId=$productId")
        activity.navigateWithDirections(NavigationActions.productDetail(productId))
    }

    private fun linkSegments(uri: Uri): List<String> {
        val host = uri.host
        val isWeb = uri.scheme == "http" || uri.scheme == "https"
        return if (!isWeb && host != null) listOf(host) + uri.pathSegments else uri.pathSegments
    }
}
