package listeners

import android.widget.AbsListView

/**
 * Scroll listener of a list that loads more when its end comes into view: [onScroll] is called with
 * the visible rows once the last row shows.
 */
interface CollectionItemsAdapter : AbsListView.OnScrollListener {

    fun onScroll(firstVisibleItem: Int, visibleItemCount: Int): Boolean

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}

    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            onScroll(firstVisibleItem, visibleItemCount)
        }
    }
}
