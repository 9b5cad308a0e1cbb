package com.renravia.labellevie.ui.pages.pendingorderstate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.renravia.labellevie.data.models.response.ApiPendingOrder
import databinding.PendingOrderViewBinding
import resources.StatusAnimations

class PendingOrderView(context: Context?) : RelativeLayout(context) {

    var listener: Listener? = null

    /**
     * Attached to this RelativeLayout, so the layout's children sit directly inside it.
     */
    private val binding: PendingOrderViewBinding = PendingOrderViewBinding.inflate(LayoutInflater.from(context), this, true)

    interface Listener {
        fun onClose()
        fun onOrderDetails()
    }

    /**
     * Clicks are wired once here. They are ignored until listener is set.
     */
    init {
        bindClickListeners()
    }

    private fun normalizeMessage(message: String?): String? {
        return message
    }

    private fun bindClickListeners() {
        binding.apply {
            buttonClose.setOnClickListener { onCloseClick(it); }
            buttonContactCustomerService.setOnClickListener { onContactClick(it); }
            button.setOnClickListener { onActionButtonClick(it); }
            buttonOrderDetails?.setOnClickListener { onOrderDetailsClick(it); }
        }
    }

    private fun onCloseClick (view: View?) {
        listener?.onClose()
    }

    /**
     * Opens the support chat: ChatWidgetConfig.createConfig().start(context). The chat
     * (support/chat, JOBS A9) is not in the build yet, so until it comes in the button does nothing.
     */
    private fun onContactClick (view: View?) {
    }

    /**
     * The action button and the details button both open order details.
     */
    private fun onActionButtonClick (view: View?) {
        listener?.onOrderDetails()
    }

    private fun onOrderDetailsClick (view: View?) {
        listener?.onOrderDetails()
    }

    private fun setStatusAnimation(status: PendingOrderStatus) {
        // The when is exhaustive, so a new enum value needs an animation mapped here.
        binding.statusAnimation.setAnimation(when (status) {
            PendingOrderStatus.DELIVERED -> StatusAnimations.DELIVERED
            PendingOrderStatus.DELIVERY_FAILED -> StatusAnimations.DELIVERY_FAILED
            PendingOrderStatus.IN_DELIVERY -> StatusAnimations.IN_DELIVERY
            PendingOrderStatus.IN_PREPARATION -> StatusAnimations.IN_PREPARATION
            PendingOrderStatus.VALIDATED -> StatusAnimations.VALIDATED
        })
    }

    private fun bindEstimatedArrival(pendingOrder: ApiPendingOrder, status: PendingOrderStatus) {
        binding.pendingOrderEstimatedArrival.visibility = if (status != PendingOrderStatus.DELIVERY_FAILED) VISIBLE else GONE
        // Time label prefers the ETA label, then the slot label. If both are blank, the time label
        // keeps whatever it showed before.
        binding.pendingOrderEstimatedArrival.setDateLabel(pendingOrder.shippingDateLabel)
        if (!pendingOrder.estimateTimeArrivalLabel.isNullOrBlank()) {
            binding.pendingOrderEstimatedArrival.setTimeLabel(pendingOrder.estimateTimeArrivalLabel)
        } else if (!pendingOrder.shippingSlotLabel.isNullOrBlank()) {
            binding.pendingOrderEstimatedArrival.setTimeLabel(pendingOrder.shippingSlotLabel)
        }
    }

    private fun bindSlotVisibility(status: PendingOrderStatus) {
        binding.button.visibility = if (status != PendingOrderStatus.DELIVERY_FAILED) VISIBLE else GONE
        binding.slotTitleLabel.visibility = if (status != PendingOrderStatus.DELIVERY_FAILED) VISIBLE else GONE
    }

    // Raw state codes understood by PendingOrderStep
    private fun updateStepStates(status: PendingOrderStatus) {
        // For example, VALIDATED gives steps 2, 1, 1; IN_DELIVERY gives 3, 3, 2; DELIVERY_FAILED
        // gives 3, 3, 4.
        binding.stepOne?.setState(when (status) {
            PendingOrderStatus.VALIDATED -> 2
            else -> 3
        })
        binding.stepTwo?.setState(when (status) {
            PendingOrderStatus.VALIDATED -> 1
            PendingOrderStatus.IN_PREPARATION -> 2
            else -> 3
        })
        binding.stepThree?.setState(when (status) {
            PendingOrderStatus.IN_DELIVERY -> 2
            PendingOrderStatus.DELIVERED -> 3
            PendingOrderStatus.DELIVERY_FAILED -> 4
            else -> 1
        })
    }

    fun setPendingOrder(pendingOrder: ApiPendingOrder) {
        // A null status returns early, leaving the previous order's content on screen.
        val orderStatus = pendingOrder.status ?: return
        val status = PendingOrderStatus.fromStatus(orderStatus)

        setStatusAnimation(status)
        binding.statusMessage.text = normalizeMessage(pendingOrder.statusMessage)
        binding.slotTitleLabel.text = pendingOrder.slotTitleLabel

        binding.apply {
            buttonContactCustomerService.visibility = if (status == PendingOrderStatus.DELIVERY_FAILED) VISIBLE else GONE
            // Reads the visibility set just above, so details are shown only together with the
            // contact button, that is only for DELIVERY_FAILED.
            buttonOrderDetails.visibility = if (buttonContactCustomerService.visibility == VISIBLE) VISIBLE else GONE
        }

        bindEstimatedArrival(pendingOrder, status)
        updateStepStates(status)
        bindSlotVisibility(status)
    }

    enum class PendingOrderStatus {
        VALIDATED,
        IN_PREPARATION,
        IN_DELIVERY,
        DELIVERED,
        DELIVERY_FAILED;

        companion object {

            fun fromStatus(status: String): PendingOrderStatus {

                // Matching is exact and case-sensitive. Any unlisted string, including an empty
                // one, maps to IN_PREPARATION.
                return when (status) {
                    "now" -> VALIDATED
                    "paid" -> VALIDATED
                    "later" -> VALIDATED
                    "blocked" -> VALIDATED
                    "shipping" -> IN_DELIVERY
                    "received" -> DELIVERED
                    "undeliveredclient" -> DELIVERY_FAILED
                    else -> IN_PREPARATION
                }
            }
        }
    }

}
