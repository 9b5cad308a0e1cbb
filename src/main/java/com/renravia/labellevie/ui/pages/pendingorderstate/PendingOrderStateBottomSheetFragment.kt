/*
 * Shows the first pending order from the repository in a bottom sheet and keeps it up to date.
 * onCreateView builds a PendingOrderView in code and wraps it in the binding. onViewCreated then
 * calls setupView, which observes the pending-order flow for the view's lifecycle and wires up the
 * view's close and order-details callbacks. The observer and the details callback share one local
 * variable, so details navigation opens whichever order the sheet last displayed.
 */
package com.renravia.labellevie.ui.pages.pendingorderstate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.asLiveData
import com.renravia.labellevie.data.models.response.ApiPendingOrder
import com.renravia.labellevie.data.repositories.PendingOrderRepository
import com.renravia.labellevie.ui.fragments.BaseBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.util.NavigationUtils
import timber.log.Timber
import viewbinding.PendingOrderStateBottomSheetBinding

class PendingOrderStateBottomSheetFragment : BaseBottomSheetDialogFragment<PendingOrderStateBottomSheetBinding>() {
    override val isHideable = true

    override val skipCollapsed = false

    override val initialState: Int
        get() = BottomSheetBehavior.STATE_HALF_EXPANDED

    override val isFitToContents = false

    private lateinit var pendingOrderView: PendingOrderView

    private fun setupView() {
        Timber.d("====> PendingOrderStateBottomSheetFragment setupView")

        var pendingOrder: ApiPendingOrder? = null
        PendingOrderRepository.pendingOrders.asLiveData().observe(viewLifecycleOwner) {

            Timber.d("====> PendingOrderStateBottomSheetFragment pendingOrders updated")
            // The emitted list is ignored, and the repository is asked again for its first order.
            // A null result leaves the last shown order on screen, and until one arrives the
            // details tap does nothing.
            val firstPendingOrder = PendingOrderRepository.getFirstPendingOrder()
            if (firstPendingOrder != null) {
                pendingOrder = firstPendingOrder
                Timber.d("====> PendingOrderStateBottomSheetFragment setting pending order: ${pendingOrder!!.id}")
                pendingOrderView.setPendingOrder(pendingOrder!!)
            }
        }

        pendingOrderView.listener = object: PendingOrderView.Listener {

            override fun onClose() {
                Timber.d("====> PendingOrderStateBottomSheetFragment close button clicked")
                // This still dismisses after the host has saved its state, where a plain dismiss
                // would throw.
                dismissAllowingStateLoss()
            }

            override fun onOrderDetails() {
                Timber.d("====> PendingOrderStateBottomSheetFragment show order details clicked")
                pendingOrder?.id?.let {
                    NavigationUtils.navigateFromFragment(this@PendingOrderStateBottomSheetFragment, PendingOrderStateNavigation.orderDetailsDestination(it))
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        Timber.d("====> PendingOrderStateBottomSheetFragment onCreateView")
        // The view is built in code rather than inflated, so inflater and container go unused. It
        // must be assigned here because setupView reads it from onViewCreated.
        pendingOrderView = PendingOrderView(context)
        _binding = PendingOrderStateBottomSheetBinding(pendingOrderView)
        return pendingOrderView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("====> PendingOrderStateBottomSheetFragment onViewCreated")
        setupView()
    }

}
