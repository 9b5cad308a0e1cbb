/*
 * Wraps the generic PickerScreen for State items and draws each row with StatePickerItem, which
 * also gets the current state and onStateSelected. Each item is keyed by its code joined directly
 * to its display name; for example, code "CA" with name "California" gives "CACalifornia".
 */
package app.address.ui

import com.garvatro.address.model.State
import com.garvatro.address.model.StatePickerViewState
import androidx.compose.runtime.Composable

object StatePicker {

    @Composable
    fun StatePickerScreen(
        state: State?,
        filteredStates: List<State>,
        onQueryChanged: (String) -> Unit,
        onStateSelected: (State) -> Unit,
        onDismiss: () -> Unit,
        viewState: StatePickerViewState
    ) {
        PickerScreen(
            state,
            filteredStates,
            onQueryChanged,
            onDismiss,
            { stateItem -> "${stateItem.code}${stateItem.displayName}" },
            viewState
        ) { item ->
            StatePickerItem(item, state, viewState, onStateSelected)
        }
    }
}
