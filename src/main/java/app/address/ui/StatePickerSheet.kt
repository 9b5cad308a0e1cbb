/*
 * Fills the state picker sheet: search text goes to the view model, picking a state reports it and
 * then dismisses the sheet, and close only dismisses.
 */
package app.address.ui

import address.state.StatePickerViewModel
import androidx.compose.runtime.Composable
import com.garvatro.address.model.State

internal class StatePickerSheet(
    private val viewModel: StatePickerViewModel,
    private val state: State?,
    private val onStateSelected: (State) -> Unit,
    private val states: androidx.compose.runtime.State<List<State>>
) {

    @Composable
    operator fun invoke(
        dismissBottomSheet: () -> Unit
    ) {
        // The selection is reported before dismissing, so the caller has the new state when the
        // sheet closes.
        StatePickerContent(
            selectedState = state,
            states = states.value,
            onSearchValueChange = { viewModel.setSearchQuery(it) },
            onStateClick = { state ->
                onStateSelected(state)
                dismissBottomSheet()
            },
            onClose = dismissBottomSheet,
            uiState = viewModel.viewState
        )
    }
}
