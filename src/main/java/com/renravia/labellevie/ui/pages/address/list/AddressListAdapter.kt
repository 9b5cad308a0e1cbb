/*
 * Shows a list of addresses in a RecyclerView, building one AddressItemView per row and passing
 * its select and edit actions, with the bound address, to a single adapter listener. New lists go
 * through DiffUtil, so only changed rows are redrawn.
 */
package com.renravia.labellevie.ui.pages.address.list

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.renravia.labellevie.domain.entities.Address
import ui.address.sheet.AddressDiffCallback
import timber.log.Timber
import app.ui2.AddressItemView

class AddressListAdapter : RecyclerView.Adapter<AddressListAdapter.AddressViewHolder>() {

    interface AddressListAdapterListener {
        fun onItemClicked(address: Address)
        fun onEditClicked(address: Address)
    }

    class AddressViewHolder(private val addressItemView: AddressItemView) : RecyclerView.ViewHolder(addressItemView) {

        fun getItemView(): AddressItemView = addressItemView

    }

    var listener: AddressListAdapterListener? = null

    private var items: List<Address> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        return AddressViewHolder(AddressItemView(parent.context))
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val item = items[position]
        holder.getItemView().setData(item)
        // A fresh action listener is set on every bind so that a recycled view reports the address
        // of its current position rather than an earlier one.
        holder.getItemView().listener = object : AddressItemView.AddressActionListener {
            override fun onSelect() {
                Timber.d("===> AddressListAdapter.onClicked item: ${item}")
                // The listener is read at tap time, so one assigned after binding still receives
                // the event.
                listener?.onItemClicked(item)
            }

            override fun onEdit() {
                listener?.onEditClicked(item)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    fun setItems(items: List<Address>) {
        // The diff is computed against the old list before the field is replaced, and dispatching
        // after the swap lets the row count match the new list.
        val result = DiffUtil.calculateDiff(AddressDiffCallback(this.items, items))
        this.items = items
        result.dispatchUpdatesTo(this)
    }
}
