/*
 * Links the state picker sheet to the address edit view model. The picker shows the edit model's
 * current selection, and every state the user picks is passed back through `selectState`.
 */
package app.address.ui

import address.state.StatePickerViewModel
import androidx.compose.runtime.Composable
import app.address.edit2.AddressEditViewModel
import app.address.sheet.SheetEntry
import app.address.sheet.StatePickerStyle

class StateSelectorScreen(
    private val viewModel: AddressEditViewModel,
    private val stateSheet: StatePickerViewModel,
    private val stateSheetStyle: StatePickerStyle
) {
    @Composable
    fun Content(it: SheetEntry) {
        // `selectedState` is read when this composes, so the picker reflects the latest value the
        // edit model holds.
        StatePickerScreen(
            viewModel = stateSheet,
            style = stateSheetStyle,
            selectedState = viewModel.selectedState.value
        ) { state ->
            viewModel.selectState(state)
        }
    }
}
