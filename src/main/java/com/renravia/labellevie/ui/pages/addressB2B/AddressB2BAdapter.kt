/*
 * Shows address rows grouped under collapsible headers. The input is one flat list, and each
 * header owns the address rows that follow it up to the next header. allItems keeps the submitted
 * list and visibleItems holds what is on screen. submitItems rebuilds visibleItems from each
 * header's isExpanded flag, and tapping a header runs toggleSection, which flips the flag and
 * inserts or removes only that header's rows. Tapping an address row hands its Address to
 * listener.
 */
package com.renravia.labellevie.ui.pages.addressB2B

import ui.address.AddressListItem
import addresslist.AutocompleteAddressB2BItemView
import ui.address.HeaderListItem
import ui.address.ListItem
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renravia.labellevie.domain.entities.Address
import app.resources2.LayoutIds
import app.resources2.ResourceIds

class AddressB2BAdapter(

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The full list, in submitted order; toggleSection reads it to find a header's rows when
     * expanding.
     */
    private val allItems = mutableListOf<ListItem>()
    /**
     * Adapter positions index into this list, so every change to it needs a matching notify call.
     */
    private val visibleItems = mutableListOf<ListItem>()

    /**
     * Read at tap time; taps on address rows do nothing while this is null.
     */
    var listener: OnAddressSelectedListener? = null

    interface OnAddressSelectedListener {
        fun onAddressSelected(address: Address)
    }

    companion object {
        private const val HEADER = 0
        private const val ADDRESS_ITEM = 1
    }

    /**
     * Replaces the items and shows the headers and the rows of expanded sections
     */
    fun submitItems(items: List<ListItem>) {
        allItems.clear()
        allItems.addAll(items)
        // Rows follow their header's isExpanded flag; rows before any header stay visible.
        visibleItems.clear()
        // Example: [A1, H1(collapsed), A2, H2(expanded), A3] gives visible [A1, H1, H2, A3].
        var expanded = true
        for (item in items) {
            if (item is HeaderListItem) expanded = item.isExpanded
            if (item is HeaderListItem || expanded) visibleItems.add(item)
        }
        // A full refresh, since the whole list was replaced.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = visibleItems.size

    override fun getItemViewType(position: Int): Int {
        // There is no else branch, so these two cases have to cover every ListItem subtype.
        return when (visibleItems[position]) {
            is HeaderListItem -> HEADER
            is AddressListItem -> ADDRESS_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts match because onCreateViewHolder picked the holder type from this same item's
        // view type.
        when (val item = visibleItems[position]) {
            is HeaderListItem -> (holder as HeaderViewHolder).bind(item)
            is AddressListItem -> (holder as AutocompleteItemViewHolder).bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            HEADER -> HeaderViewHolder(inflater.inflate(LayoutIds.itemAddressB2BHeader, parent, false))
            ADDRESS_ITEM -> AutocompleteItemViewHolder(AutocompleteAddressB2BItemView(parent.context))
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * ViewHolder for autocomplete items
     */
    inner class AutocompleteItemViewHolder(
        private val autocompleteAddressB2BItemView: AutocompleteAddressB2BItemView
    ) : RecyclerView.ViewHolder(autocompleteAddressB2BItemView) {
        fun bind(addressItem: AddressListItem) {
            autocompleteAddressB2BItemView.bind(addressItem.address, addressItem.detail)
            // The listener is set again on every bind because holders are recycled, and it
            // captures the item now bound.
            autocompleteAddressB2BItemView.setOnClickListener { onItemClicked(addressItem, it) }
        }

        private fun onItemClicked(addressItem: AddressListItem, view: View) {
            listener?.onAddressSelected(addressItem.address)
        }
    }

    /**
     * ViewHolder for header items, with custom click behavior
     */
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! throws when the inflated header layout lacks either id.
         */
        private val titleView: TextView = itemView.findViewById<TextView>(ResourceIds.headerTitle)!!
        private val arrowView: View = itemView.findViewById<View>(ResourceIds.headerArrow)!!

        fun bind(headerItem: HeaderListItem) {
            // set views
            (itemView as? TextView)?.setText(headerItem.title)
            titleView.setText(headerItem.title)
            // The arrow points up (180°) while expanded and down (0°) while collapsed.
            arrowView.rotation = if (headerItem.isExpanded) 180f else 0f

            // set click listener
            itemView.setOnClickListener {
                onHeaderClicked(it, this)
            }
        }

        private fun onHeaderClicked(view: View, holder: HeaderViewHolder) {
            // The position is read at click time because inserts and removals above may have moved
            // this header.
            toggleSection(holder.adapterPosition)
        }
    }

    private fun toggleSection(position: Int) {
        // Returns without change if the position holds an address row.
        val header = visibleItems[position] as? HeaderListItem ?: return
        header.isExpanded = !header.isExpanded
        // Rebinds the header so its arrow rotation follows the new flag.
        notifyItemChanged(position)

        val startPos = position + 1
        if (header.isExpanded) {
            // Expand - add the items for this header
            val headerIndex = allItems.indexOf(header)
            val sublist = allItems.subList(headerIndex + 1, allItems.size)
            // takeWhile copies the rows into a new list before visibleItems is modified.
            val itemsToAdd = sublist.takeWhile { it !is HeaderListItem }
            if (itemsToAdd.isNotEmpty()) {
                visibleItems.addAll(startPos, itemsToAdd)
                notifyItemRangeInserted(startPos, itemsToAdd.size)
            }
        } else {
            // Collapse
            var count = 0
            // Counts the consecutive address rows shown right after this header, stopping at the
            // next header or the end of the list.
            while (startPos + count < visibleItems.size && visibleItems[startPos + count] !is HeaderListItem) {
                count++
            }
            if (count > 0) {
                for (j in 0 until count) {
                    // Removes at the same index each time because the list shifts down after every
                    // removal.
                    visibleItems.removeAt(startPos)
                }
                notifyItemRangeRemoved(startPos, count)
            }
        }
    }
}
