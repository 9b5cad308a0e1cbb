/*
 * Draws the item at a lazy-list index by running itemContent with that item as its receiver.
 */
package app.address.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class LazyItemsContent(
    private val items: List<Any?>,
    private val itemContent: @Composable Any?.() -> Unit
) {

    @Composable
    operator fun LazyItemScope.invoke(
        index: Int
    ) {
        itemContent(items[index])
    }
}
