/*
 * Generic picker body: a search field above either a not-found message or a lazy list of items,
 * filling the space inside innerPadding. The caller supplies the already filtered list, and query
 * edits go back through onQueryChanged. This function only decides which view to show.
 */
package app.address.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garvatro.address.model.PickerViewState

@Composable
fun <T : Any> PickerListContent(
    pickerState: PickerViewState,
    onQueryChanged: (String) -> Unit,
    filteredStates: List<T>,
    listState: LazyListState,
    itemKey: (T) -> Any,
    itemContent: @Composable (T) -> Unit,
    innerPadding: PaddingValues,
) {
    val modifier = Modifier.fillMaxSize()
        .padding(innerPadding)

    Column(
        modifier = modifier
    ) {
        SearchField(
            onQueryChanged,
            pickerState.searchField.style,
            pickerState.searchField.state
        )

        // An empty list shows the not-found title and subtitle in place of the list.
        if (filteredStates.isEmpty()) {
            NotFoundContent(
                pickerState.notFoundViewTitle,
                pickerState.notFoundViewSubtitle
            )
        } else {
            // Picker list
            LazyColumn(
                modifier = Modifier.weight(1f),
                state = listState,
                contentPadding = PaddingValues(bottom = 16.dp)
            ) {
                // Each itemKey value must be unique within filteredStates, because LazyColumn
                // rejects duplicate keys.
                items(filteredStates, key = { itemKey(it) }) { item ->
                    itemContent(item)
                }
            }
        }
    }
}
