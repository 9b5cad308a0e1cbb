/*
 * Scrolls a lazy list so the given item is shown, and leaves the list where it is when the item is
 * absent.
 */
package app.address.ui

import androidx.compose.foundation.lazy.LazyListState

private suspend fun ScrollToIndexAction(
    items: List<Any>,
    filteredItem: Any,
    scrollState: LazyListState
) {
    val i = items.indexOf(filteredItem)
    if (i != -1)
        scrollState.scrollToItem(i)
}
