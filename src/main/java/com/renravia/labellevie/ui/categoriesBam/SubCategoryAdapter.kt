/*
 * Lists sub-categories as text rows, plus a sort entry recognised by the id "sort-by" that opens a
 * sort menu instead of reporting a click. Two positions are highlighted the same way:
 * selectedPosition, which changes through select, and a temporary one that
 * setTemporarySelectedPosition sets and clearTemporarySelection clears. Both changes only call
 * notifyItemChanged with PAYLOAD_SELECTION, which restyles rows without rebinding their text.
 * sortBy is updated by the SortByPopupFeature callback, which also forwards the choice to the
 * listener.
 */
package com.renravia.labellevie.ui.categoriesBam

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.resources2.ColorRes
import app.resources2.DrawableRes
import app.resources2.LayoutIds
import app.ui.BaseViewHolder
import app.ui3.SortByFeatureBase
import app.ui3.SortByListener
import app.ui3.SortByPopupFeature
import app.util.getSortByLabelRes
import com.renravia.labellevie.domain.entities.Category
import com.renravia.labellevie.domain.entities.SortBy
import timber.log.Timber

class SubCategoryAdapter(
    categories: List<Category>,
    val listener: OnSubCategoryClickListener,
    showSortBy: Boolean,
    initialSortBy: SortBy?
) : RecyclerView.Adapter<SubCategoryAdapter.SubCategoryViewHolder>() {

    companion object {
        private const val SORT_BY_CATEGORY_ID = "sort-by"
        private const val PAYLOAD_SELECTION = "payload_selection"
    }

    /**
     * A mutable copy of the constructor list; this same list object is handed to the sort
     * controller.
     */
    private var items = categories.toMutableList()

    private var sortBy = initialSortBy
        private set

    var selectedPosition = -1
        private set

    private var temporarySelectedPosition = -1

    private val sortController:SortByFeatureBase

    init {
        // setHasStableIds has to be called before any observer registers, which is why it runs in
        // init; getItemId supplies the ids.
        setHasStableIds(true)
        sortController = SortByPopupFeature(showSortBy, sortBy, object:SortByListener{
            override fun onSortByChanged(sortBy: SortBy?) {
                this@SubCategoryAdapter.sortBy = sortBy
                listener.onSortByChanged(sortBy)
            }
        }, this, items)
        // Chosen once the sort button is in the list, so the selection is a sub-category.
        if (items.isNotEmpty()) {
            // For example, with [sort-by, Wine, Beer] the first selection is 1, while a list
            // holding only the sort entry leaves it at -1.
            selectedPosition = items.indexOfFirst { it.id != SORT_BY_CATEGORY_ID }.takeIf { it != -1 } ?: -1
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long {
        // Ids come from the hash of the category id string, so a category keeps its item id when
        // its position changes.
        return getCategory(position).id.hashCode().toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return when (items[position].id) {
            SORT_BY_CATEGORY_ID -> LayoutIds.item_sort_by
            else -> LayoutIds.item_sub_category
        }
    }

    fun clearTemporarySelection() {
        setTemporarySelectedPosition(-1)
    }

    fun indexOfName(name: String): Int {
        return items.indexOfFirst { it.name == name }
    }

    fun getCategory(position: Int): Category = items[position]

    override fun onBindViewHolder(holder: SubCategoryViewHolder, position: Int) {
        holder.bindItem(items[position], position)
    }

    override fun onBindViewHolder(holder: SubCategoryViewHolder, position: Int, payloads: MutableList<Any>) {
        // A selection payload only restyles the row. Any other or empty payload goes to super,
        // which does the full two-argument bind.
        if (payloads.contains(PAYLOAD_SELECTION)) {
            holder.updateSelection(position)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubCategoryViewHolder {
        return SubCategoryViewHolder(parent, viewType)
    }

    fun select(position: Int): Boolean {
        // Refuses -1, positions past the end, the sort entry and the position already selected,
        // and returns false so callers know nothing changed.
        if (position == RecyclerView.NO_POSITION || position >= items.size || isSortButton(position)) return false

        val old = selectedPosition
        if (old == position) return false

        selectedPosition = position
        // Both the old and the new rows are restyled. With selectedPosition 2, select(5) refreshes
        // rows 2 and 5 and returns true; the old row is skipped when nothing was selected before.
        if (old != RecyclerView.NO_POSITION) notifyItemChanged(old, PAYLOAD_SELECTION)
        notifyItemChanged(position, PAYLOAD_SELECTION)
        return true
    }

    fun setTemporarySelectedPosition(position: Int) {
        Timber.d("====> setTemporarySelectedPosition old=$temporarySelectedPosition new=$position")
        if (isSortButton(position)) {
            Timber.d("====> setTemporarySelectedPosition skipping sort button position=$position")
            return
        }
        if (temporarySelectedPosition == position) return

        val old = temporarySelectedPosition
        temporarySelectedPosition = position

        // Rows equal to selectedPosition are not refreshed because they stay highlighted either
        // way. For example, with selection 1, moving the temporary position from 3 to 1 refreshes
        // only row 3.
        if (old != RecyclerView.NO_POSITION && old != selectedPosition) {
            notifyItemChanged(old, PAYLOAD_SELECTION)
        }
        if (position != RecyclerView.NO_POSITION && position != selectedPosition) {
            notifyItemChanged(position, PAYLOAD_SELECTION)
        }
    }

    private fun isSortButton(position: Int): Boolean {
        return position != RecyclerView.NO_POSITION && 
               position < items.size && 
               items[position].id == SORT_BY_CATEGORY_ID
    }

    interface OnSubCategoryClickListener {
        fun onSortByChanged(sortBy: SortBy?)
        fun onSubCategoryClicked(position: Int, category: Category)
    }

    inner class SubCategoryViewHolder(
        private val container: ViewGroup,
        viewType: Int
    ) : BaseViewHolder<Any>(container, viewType) {

        private val titleView: TextView = itemView as TextView

        // Cached colors, resolved lazily
        private val selectedTextColor: Int by lazy { ContextCompat.getColor(itemView.context, ColorRes.sub_category_text) }
        private val defaultTextColor: Int by lazy { ContextCompat.getColor(itemView.context, ColorRes.sub_category_text_accent) }

        override fun onClick(v: View?) {
            // The position is read at click time and may be NO_POSITION while the list is
            // changing, in which case the click is ignored.
            val pos = absoluteAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return

            // A click never changes the selection here. The sort entry opens the menu with the
            // current sortBy, and other rows hand their position and bound category to the
            // listener.
            if(getCategory(pos).id == SORT_BY_CATEGORY_ID) {
                sortController.showSortMenu(v!!, sortBy)
            } else {
                Timber.d("=====> onClick bindingAdapterPosition=$bindingAdapterPosition")
                (getItem() as Category?)?.let { listener.onSubCategoryClicked(pos, it) }
            }
        }

        override fun bind(item: Any?, position: Int) {
            bindCategory(item as Category, position)
        }

        fun bindCategory(item: Category, position: Int) {
            if(item.id == SORT_BY_CATEGORY_ID) {
                titleView.setBackgroundResource(DrawableRes.bg_sort_by)
                titleView.setTextColor(defaultTextColor)
                // The label is derived from sortBy at bind time, so it shows the choice that was
                // in effect when the row was last bound.
                titleView.setText(getSortByLabelRes(sortBy))
            } else {
                titleView.text = item.name
                updateSelection(position)
            }
        }

        fun updateSelection(position: Int) {
            val currentItem = getItem() as Category?
            if (currentItem?.id == SORT_BY_CATEGORY_ID) return

            // A row is highlighted when it matches either the confirmed or the temporary position.
            // Highlighted rows take defaultTextColor with no background, and the others take
            // selectedTextColor on bg_sub_category.
            val isFocused = position == selectedPosition || position == temporarySelectedPosition
            titleView.setTextColor(if (isFocused) defaultTextColor else selectedTextColor)
            titleView.isSelected = isFocused

            if (isFocused) {
                titleView.background = null
            } else {
                titleView.setBackgroundResource(DrawableRes.bg_sub_category)
            }
        }
    }
}
