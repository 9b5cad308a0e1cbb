/*
 * Base for sort-by features: when sorting is shown it inserts a placeholder sort-by Category into
 * the adapter list, and subclasses supply the menu.
 */
package app.ui3

import android.view.View
import com.renravia.labellevie.domain.entities.Category
import com.renravia.labellevie.domain.entities.SortBy

abstract class SortByFeatureBase(
    showSortBy: Boolean,
    adapterItems: MutableList<Category>,
) {
    init {
        if (showSortBy) {
            addSortByCategory(adapterItems)
        }
    }

    companion object {
        private fun addSortByCategory(adapterItems: MutableList<Category>) {
            // Inserting at index 0 shifts every existing item down by one, so position 0 is the
            // sort-by row.
            adapterItems.add(0, Category("sort-by", "sort-by", "", false)) // Add sort by category as first item
        }
    }

    abstract fun showSortMenu(anchorView: View, sortBy: SortBy?)
}
