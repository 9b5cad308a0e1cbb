/*
 * Lays out a generic searchable picker screen for any item type. PickerScreen creates a scroll
 * behavior and a list state, and runs ScrollToSelectedItem with the filtered items, the selected
 * item and the list state. It passes a full-size container linked to nested scrolling, a
 * PickerTopBar and a PickerContent body to u0.h1_2.a, together with the state's container colour.
 * PickerScreenUpdate repeats the call with bit 0 of changed set.
 */
package app.address.ui

import androidx.compose.foundation.layout.t_2
import androidx.compose.ui.d_2
import com.garvatro.address.model.PickerViewState
import d0.c0_2
import f1.c_2
import x0.k2_2
import x0.l_2
import x0.o0_2

fun <ITEM : Any> PickerScreenUpdate(
    selectedItem: Any?,
    filteredItems: List<ITEM>,
    onQueryChanged: (query: String) -> Unit,
    onDismiss: () -> Unit,
    buildItemKey: (item: ITEM) -> Any,
    state: PickerViewState,
    itemView: (ITEM, l_2, Int) -> Unit,
    changed: Int,
    composer: l_2,
    force: Int,
) {
    PickerScreen(
        selectedItem,
        filteredItems,
        onQueryChanged,
        onDismiss,
        buildItemKey,
        state,
        itemView,
        composer,
        k2_2.a(changed or 1)
    )
}

fun <ITEM : Any> PickerScreen(
    selectedItem: Any?,
    filteredItems: List<ITEM>,
    onQueryChanged: (query: String) -> Unit,
    onDismiss: () -> Unit,
    buildItemKey: (item: ITEM) -> Any,
    state: PickerViewState,
    itemView: (ITEM, l_2, Int) -> Unit,
    composer: l_2,
    changed: Int,
) {
    val screenComposer = composer.h(53539699)
    // This one scrollBehavior goes both into the nested-scroll call on the container, through
    // scrollBehavior.a(), and into PickerTopBar, so the bar and the content share it.
    val scrollBehavior = u0.x1_2.a_7.b(null, null, null, null, screenComposer, u0.x1_2.g shl 12, 15)
    // The same listState goes to ScrollToSelectedItem and to PickerContent, which lets the first
    // move the list that the second shows.
    val listState = c0_2.c(0, 0, screenComposer, 0, 3)
    o0_2.f(null, ScrollToSelectedItem(filteredItems, selectedItem, listState, null), screenComposer, 70)
    u0.h1_2.a(
        androidx.compose.ui.input.nestedscroll.a_2.b(
            c0.h1_2.c(t_2.f(d_2.a_7, 0.0f, 1, null)),
            scrollBehavior.a(),
            null,
            2,
            null
        ),
        c_2.e(-1196620241, true, PickerTopBar(state, onDismiss, scrollBehavior), screenComposer, 54),
        null,
        null,
        null,
        0,
        state.containerColor,
        0L,
        null,
        c_2.e(
            2022247940,
            true,
            PickerContent(state, onQueryChanged, filteredItems, listState, buildItemKey, itemView, changed),
            screenComposer,
            54
        ),
        screenComposer,
        805306416,
        444
    )
    screenComposer.k()?.a { nextComposer, force ->
        PickerScreenUpdate(
            selectedItem,
            filteredItems,
            onQueryChanged,
            onDismiss,
            buildItemKey,
            state,
            itemView,
            changed,
            nextComposer,
            force
        )
    }
}
