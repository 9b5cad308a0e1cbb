/*
 * Shows the pending-order banner only when at least one pending order exists and the current
 * navigation destination is one of two allowed ones. Destination changes and updates of the
 * pending-order flow both recompute visibility, and flow updates also load the first order into
 * the banner. A tap opens that order's tracking page in a web view, or the pending-order screen
 * when it has no tracking URL.
 */
package app.ui3

import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.asLiveData
import androidx.navigation.NavDestination
import app.resources2.NavigationActions
import app.resources2.ResourceIds
import app.util.NavigationUtils
import com.renravia.labellevie.data.models.response.ApiPendingOrder
import com.renravia.labellevie.data.repositories.PendingOrderRepository
import com.renravia.labellevie.ui.components.PendingOrderStateBanner
import timber.log.Timber

class PendingOrderBannerFeature(
    private val banner: PendingOrderStateBanner,
    activity: FragmentActivity,
) {
    companion object {
        /**
         * Any destination outside this array hides the banner, whatever the pending orders.
         */
        private val FRAGMENTS_WHERE_SHOW_BANNER = arrayOf(
            ResourceIds.firstBannerDestination,
            ResourceIds.secondBannerDestination,
        )
    }

    private var currentFragmentId: Int = 0

    init {
        banner.setOnClickListener { view ->
            onBannerClicked(activity, view)
        }

        // NavController also calls a newly added listener with the current destination, if there
        // is one, so currentFragmentId is set without waiting for a navigation.
        NavigationUtils.getNavController2(activity).addOnDestinationChangedListener { _, destination, _ ->
            onDestinationChanged(destination)
        }

        // Content is refreshed before visibility is recomputed on each emission.
        PendingOrderRepository.pendingOrders.asLiveData().observe(activity) {
            updateBannerContent()
            updateBannerVisibility()
        }
    }

    private fun onBannerClicked(activity: FragmentActivity, view: View) {
        // The first order is read at tap time, not cached; if none is found the tap only logs.
        val firstPendingOrder: ApiPendingOrder? = PendingOrderRepository.getFirstPendingOrder()
        if (firstPendingOrder == null) {
            Timber.e("=====> No pending order found")
            return
        }

        if (firstPendingOrder.hasTrackingUrl) {
            // Taken only when hasTrackingUrl is true; the URL is then force-unwrapped and shown
            // under a fixed title.
            NavigationUtils.navigateWithDirections(activity, NavigationActions.webView(firstPendingOrder.trackingUrl!!, "Suivi de livraison"))
        } else {
            NavigationUtils.navigateById(activity, ResourceIds.pendingOrderDestination)
        }
    }

    private fun onDestinationChanged(destination: NavDestination) {
        Timber.d("=====> destination.id: ${destination.id}")
        currentFragmentId = destination.id
        updateBannerVisibility()
    }

    private fun updateBannerContent() {
        val firstPendingOrder = PendingOrderRepository.getFirstPendingOrder()
        // When the list becomes empty the banner keeps its previous order, but visibility then
        // hides it.
        if (firstPendingOrder != null) {
            banner.setPendingOrder(firstPendingOrder)
        }
    }

    private fun updateBannerVisibility() {
        Timber.d("=====> updateBannerVisibility")
        // For example, two pending orders on firstBannerDestination give VISIBLE, while the same
        // orders on any other destination, or a null or empty list anywhere, give GONE.
        val pendingOrders = PendingOrderRepository.pendingOrders.value
        var isVisible =  pendingOrders != null && pendingOrders.isNotEmpty()
        Timber.d("=====> pendingOrders.value.isNullOrEmpty(): ${pendingOrders.isNullOrEmpty()}")
        Timber.d("=====> currentFragmentId: $currentFragmentId")
        Timber.d("=====> FRAGMENTS_WHERE_SHOW_BANNER.contains(currentFragmentId): ${FRAGMENTS_WHERE_SHOW_BANNER.contains(currentFragmentId)}")
        isVisible = isVisible && FRAGMENTS_WHERE_SHOW_BANNER.contains(currentFragmentId)
        banner.visibility = if (isVisible) View.VISIBLE else View.GONE
        Timber.d("=====> banner.isVisible: ${banner.isVisible}")
    }
}
