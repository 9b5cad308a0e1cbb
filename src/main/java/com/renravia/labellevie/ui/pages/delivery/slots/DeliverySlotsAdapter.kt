/*
 * Shows a list of delivery slots and delivery warnings as rows of one RecyclerView, each row a
 * ListItem whose type picks both the view and how its data is cast. getItemViewType hands that
 * type to onCreateViewHolder, which builds a DeliverySlotView or DeliveryWarningView in code and
 * wraps either in the same plain holder. onBindViewHolder then casts the holder's view and the row
 * data back to the matching classes, fills the view, and routes taps to AdapterListener.
 */
package com.renravia.labellevie.ui.pages.delivery.slots

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.delivery.DeliverySlotView
import com.renravia.labellevie.data.entities.DeliverySlot
import com.renravia.labellevie.data.entities.DeliveryWarning

class DeliverySlotsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listener: AdapterListener? = null
    /**
     * Only assigning a new list redraws the rows, since the setter is what calls
     * notifyDataSetChanged and it redraws every row, not just the changed ones.
     */
    var items: List<ListItem> = emptyList()
        set(items) {
            field = items
            notifyDataSetChanged()
        }


    /**
     * Any view type other than the two ListItem constants throws here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WarningViewHolder {
        when (viewType) {
            ListItem.TYPE_SLOT -> {
                val slotView = DeliverySlotView(parent.context)
                return WarningViewHolder(slotView)
            }
            ListItem.TYPE_WARNING -> {
                val warningView = DeliveryWarningView(parent.context)
                return WarningViewHolder(warningView)
            }
            else -> throw IllegalArgumentException("Unknown view type '$viewType'")
        }
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * A ListItem whose data does not match its type fails here with a ClassCastException. Click
     * handlers are reassigned on every bind, so a recycled view reports the row it currently
     * shows.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val listItem = items[position]
        val payload = listItem.data
        when (listItem.type) {
            ListItem.TYPE_SLOT -> {
                val deliverySlotView = holder.itemView as DeliverySlotView
                deliverySlotView.setDeliverySlot(payload as DeliverySlot)
                deliverySlotView.setOnClickListener { v: View -> notifySlotClicked(listItem, v) }
            }
            ListItem.TYPE_WARNING -> {
                val warningView = holder.itemView as DeliveryWarningView
                warningView.setDeliveryWarning(payload as DeliveryWarning)
                // The payload captured here is the warning of this bind; a later bind of the same
                // view replaces this listener.
                warningView.listener = object : DeliveryWarningView.WarningActionListener {
                    override fun onAction() {
                        listener?.onWarningClick(payload)
                    }
                }
            }
            else -> throw IllegalArgumentException("Unknown item type '${listItem.type}'")
        }
    }

    /**
     * Only slot rows call this, so the cast holds for rows built with TYPE_SLOT and DeliverySlot
     * data.
     */
    private fun notifySlotClicked(listItem: ListItem, view: View) {
        listener?.onSlotClick(listItem.data as DeliverySlot)
    }

    /**
     * One holder class serves both row kinds; it only carries the item view.
     */
    class WarningViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // One row of the list: either a delivery slot or a delivery warning, told apart by its type
    class ListItem(val data: Any, val type: Int) {
        companion object FACTORY {
            /**
             * These values are what getItemViewType returns; any other value makes creation or
             * binding throw.
             */
            const val TYPE_SLOT = 0x01
            const val TYPE_WARNING = 0x02
        }
    }

    /**
     * Callbacks are skipped while the adapter's listener is null.
     */
    interface AdapterListener {
        fun onSlotClick(slot: DeliverySlot)

        fun onWarningClick(warning: DeliveryWarning)
    }
}
