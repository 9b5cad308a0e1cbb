/*
 * Shows a popup menu of sort options anchored to a view and reports the chosen SortBy to a
 * listener. The menu is built on first show and cached. An adapter observer discards it when the
 * whole list changes or a changed range starts at 0, so the next show rebuilds it from the current
 * sortBy. Selecting an item stores the new value and redraws the sort row.
 */
package app.ui3

import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import app.util.createSortByPopupMenu
import com.renravia.labellevie.domain.entities.Category
import com.renravia.labellevie.domain.entities.SortBy

class SortByPopupFeature(
    showSortBy: Boolean,
    private var sortBy: SortBy?,
    private val sortByListener: SortByListener,
    private val adapter: RecyclerView.Adapter<*>,
    adapterItems: MutableList<Category>,
) : SortByFeatureBase(showSortBy, adapterItems) {
    private var popupMenu: PopupMenu? = null

    /**
     * Registered only when the sort row exists; otherwise a built popup stays cached for the
     * object's lifetime.
     */
    init {
        if (showSortBy) {
            registerAdapterObserver()
        }
    }

    private fun createPopupMenu(anchorView: View) {
        if (popupMenu != null) return
        popupMenu = createSortByPopupMenu(anchorView, sortBy) { item ->
            onMenuItemSelected(item)
        }
    }

    private fun onMenuItemSelected(item: MenuItem): Boolean {
        val newSortBy = SortBy.fromMenuItemId(item.itemId)
        sortBy = newSortBy
        sortByListener.onSortByChanged(newSortBy)
        // notifyItemChanged(0) reaches the observer as onItemRangeChanged(0, 1), which drops the
        // cached popup so the next show reflects the new selection.
        refreshSortItem()
        return true
    }

    private fun registerAdapterObserver() {
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                popupMenu = null
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                if (positionStart == 0) {
                    popupMenu = null
                }
            }
        })
    }

    private fun refreshSortItem() {
        adapter.notifyItemChanged(0)
    }

    /**
     * Repeated calls reuse the cached popup, even with a different anchor view, until the observer
     * clears it.
     */
    override fun showSortMenu(anchorView: View, sortBy: SortBy?) {
        createPopupMenu(anchorView)
        popupMenu?.show()
    }
}
