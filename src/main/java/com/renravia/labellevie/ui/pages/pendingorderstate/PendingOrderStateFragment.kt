/*
 * Full-screen version of the pending-order screen, with no activity toolbar, showing the
 * repository's first pending order in a PendingOrderView. setupView observes the pending-order
 * flow for the view's lifecycle. It routes close to back navigation and details to the
 * order-detail destination, and both callbacks share the last order shown.
 */
package com.renravia.labellevie.ui.pages.pendingorderstate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.asLiveData
import com.renravia.labellevie.data.models.response.ApiPendingOrder
import com.renravia.labellevie.data.repositories.PendingOrderRepository
import com.renravia.labellevie.ui.fragments.BaseFragment
import app.util.NavigationUtils
import toolbar.ToolbarType

class PendingOrderStateFragment : BaseFragment() {

    private lateinit var view: PendingOrderView

    private fun setupView() {
        var pendingOrder: ApiPendingOrder? = null
        PendingOrderRepository.pendingOrders.asLiveData().observe(viewLifecycleOwner) {

            // As in the bottom sheet, the emitted list is ignored and a null first order leaves
            // the screen unchanged.
            val firstPendingOrder = PendingOrderRepository.getFirstPendingOrder()
            if (firstPendingOrder != null) {
                pendingOrder = firstPendingOrder
                view.setPendingOrder(pendingOrder!!)
            }
        }

        view.listener = object: PendingOrderView.Listener {

            override fun onClose() {
                // Closing acts like the back key rather than removing the fragment directly.
                onBackPressed()
            }

            override fun onOrderDetails() {
                pendingOrder?.id?.let {
                    NavigationUtils.navigateFromFragment(this@PendingOrderStateFragment, PendingOrderStateNavigation.orderDetailsDestination(it))
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        view = PendingOrderView(context)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupView()
    }

    override fun setupToolbar() {
        setActivityToolbar(ToolbarType.NONE)
    }
}
