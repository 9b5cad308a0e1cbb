/*
 * A banner that shows a pending order's status message plus a label and an arrival text, both
 * chosen from a simplified status. `setPendingOrder` is the only public entry point. It first
 * expands the collapsible section that covers `totalView` and `noteView`, then binds visibility,
 * label and arrival text from one status value. For delivered or failed orders the icon and both
 * texts are hidden and their text set to null.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.ui.binding.CartFooterBinding
import app.ui3.CollapsibleSection
import com.renravia.labellevie.data.models.response.ApiPendingOrder
import com.renravia.labellevie.ui.pages.pendingorderstate.PendingOrderView.PendingOrderStatus

class PendingOrderStateBanner(
  context: Context?,
  attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

  private val binding = CartFooterBinding.inflate(LayoutInflater.from(context), this, true)
  private var helper: CollapsibleSection = CollapsibleSection(
    binding.iconButton,
    binding.iconButton,
    arrayOf<View>(binding.totalView, binding.noteView)
  )

  fun setPendingOrder(pendingOrder: ApiPendingOrder) {
    // Expanding first means the visibility set by `bindVisibility` afterwards is what remains for
    // delivered or failed orders.
    helper.expand()

    binding.nameView.text = pendingOrder.statusMessage

    // A null `status` throws NullPointerException here, before any of the binding below runs.
    val simplifiedOrderStatus = PendingOrderStatus.fromStatus(pendingOrder.status!!)
    bindVisibility(simplifiedOrderStatus)
    bindLabelText(simplifiedOrderStatus)
    bindArrivalText(pendingOrder, simplifiedOrderStatus)
  }

  private fun bindVisibility(simplifiedOrderStatus: PendingOrderStatus) {
    // Only DELIVERED and DELIVERY_FAILED hide the toggle icon and both detail texts; every other
    // status shows them.
    val isHidden = simplifiedOrderStatus in arrayOf(
      PendingOrderStatus.DELIVERED,
      PendingOrderStatus.DELIVERY_FAILED,
    )

    binding.iconButton.visibility = if (isHidden) GONE else VISIBLE
    binding.totalView.visibility = if (isHidden) GONE else VISIBLE
    binding.noteView.visibility = if (isHidden) GONE else VISIBLE
  }

  private fun bindArrivalText(pendingOrder: ApiPendingOrder, simplifiedOrderStatus: PendingOrderStatus) {
    // IN_DELIVERY shows the estimated arrival label; any other status that is not finished shows
    // the shipping slot label.
    val arrivalText = when (simplifiedOrderStatus) {
      PendingOrderStatus.DELIVERED,
      PendingOrderStatus.DELIVERY_FAILED -> {
        null
      }

      PendingOrderStatus.IN_DELIVERY -> {
        pendingOrder.estimateTimeArrivalLabel
      }

      else -> {
        pendingOrder.shippingSlotLabel
      }
    }

    binding.noteView.text = arrivalText
  }

  private fun bindLabelText(simplifiedOrderStatus: PendingOrderStatus) {
    // Each prefix matches the text chosen in `bindArrivalText`: "Estimation : " goes with the
    // arrival estimate, and "Créneau : " goes with the shipping slot.
    val labelText = when (simplifiedOrderStatus) {
      PendingOrderStatus.DELIVERED,
      PendingOrderStatus.DELIVERY_FAILED -> {
        null
      }

      PendingOrderStatus.IN_DELIVERY -> {
        "Estimation : "
      }

      else -> {
        "Créneau : "
      }
    }

    binding.totalView.text = labelText
  }
}
