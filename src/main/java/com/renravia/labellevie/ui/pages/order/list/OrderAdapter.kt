/*
 * Shows orders in a RecyclerView, one OrderItemView per row. setOrders replaces the whole list and
 * redraws it. Each bound row sends its invoice action to the PDF opener and its details action to
 * the listener.
 */
package com.renravia.labellevie.ui.pages.order.list

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renravia.labellevie.domain.entities.Order
import invoice.InvoiceUrl
import pdf.PdfOpener
import app.ui2.OrderItemView

class OrderAdapter(private val context: Context) :
    RecyclerView.Adapter<OrderAdapter.OrderViewHolder>() {

    interface OnOrderClickListener {
        fun onOrderClick(order: Order)
    }

    /**
     * Set by the host screen. While it is null, taps on details do nothing because of the safe
     * call.
     */
    var listener: OnOrderClickListener? = null

    private val orders = mutableListOf<Order>()
    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list stay
     * unseen until this is called again. Every row is then redrawn.
     */
    fun setOrders(orders: List<Order>) {
        this.orders.clear()
        this.orders.addAll(orders)
        notifyDataSetChanged()
    }
    private fun downloadInvoice(order: Order) {
        PdfOpener.showPdfUrl(
            context,
            InvoiceUrl.forOrderId(order.id.toString()),
            "facture_acme_${order.id}.pdf"
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        val itemView = OrderItemView(parent.context)
        return OrderViewHolder(itemView)
    }



    private fun bindOrder(holder: OrderViewHolder, position: Int) {
        val order = orders[position]
        holder.orderItemView.setData(order)
        // A new listener is made on each bind and captures this row's order, so a recycled view
        // acts on the order it now shows.
        holder.orderItemView.listener = object: OrderItemView.OrderActionListener {

            override fun onInvoice() {
                downloadInvoice(order)
            }

            override fun onDetails() {
                listener?.onOrderClick(order)
            }

        }
    }

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        bindOrder(holder, position)
    }

    override fun getItemCount(): Int = orders.size

    class OrderViewHolder(val orderItemView: OrderItemView) : RecyclerView.ViewHolder(orderItemView)

}
