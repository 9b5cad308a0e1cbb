/*
 * Shows one order summary: a title with the formatted order time, the item count with the
 * formatted amount, and a status message coloured by status. Each setData call rebinds every field
 * and registers both click handlers again. The handlers read listener at click time, so a listener
 * set after binding still gets the clicks.
 */
package app.ui2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.resources2.ColorRes
import app.ui.binding.DialogActionsBinding
import app.util.PriceAndDisplayUtils
import com.renravia.labellevie.domain.entities.Order

class OrderItemView(context: Context) : FrameLayout(context) {

    private val binding = DialogActionsBinding.inflate(LayoutInflater.from(context), this, true)
    var listener: OrderActionListener? = null

    fun setData(order: Order) {
        // The invoice button is offered only for orders whose status is exactly "received".
        binding.invoiceButton.visibility = if(order.status == "received") View.VISIBLE else View.GONE

        binding.titleText.text = "Commande du ${order.orderTimeFormated}"
        binding.hintText.text = "${order.products.size} articles" +
                " - ${PriceAndDisplayUtils.formatBigDecimalPrice(order.amount)}"
        binding.messageText.text = order.statusMessage
        binding.messageText.setTextColor(statusColor(context, order.status))
        binding.confirmButton.setOnClickListener { listener?.onDetails() }
        binding.invoiceButton.setOnClickListener { listener?.onInvoice() }
    }

    interface OrderActionListener {
        fun onInvoice()
        fun onDetails()
    }

    companion object {
        /**
         * Both "received" and "canceled" map to the inactive colour. Any other status, including
         * unknown strings, gets the highlight colour.
         */
        fun statusColor(context: Context, status: String) : Int = ContextCompat.getColor(
                context,
                when (status) {
                    "received" -> ColorRes.inactive
                    "canceled" -> ColorRes.inactive
                    else -> ColorRes.highlight
                }
        )
    }
}
