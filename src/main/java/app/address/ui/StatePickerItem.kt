/*
 * Draws one state picker row. The state given to the constructor marks the selected entry, and
 * `Content` takes the label styles and radio colors from the picker view state.
 */
package app.address.ui

import com.garvatro.address.model.State
import com.garvatro.address.model.StatePickerViewState

import androidx.compose.runtime.Composable

class StatePickerItem(
    private val state: State,
    private val pickerState: StatePickerViewState,
    private val onStateClick: (State) -> Unit,
) {
    @Composable
    fun Content(state: State) {
        // Selection uses equality, so the row is marked when the shown state equals the
        // constructor's state.
        val isSelected = this.state == state
        // The callback reports the state being drawn, not the constructor's state.
        val onClick: () -> Unit = { onStateClick(state) }
        val itemName = pickerState.itemName
        val code = pickerState.code
        val selectedRadioButtonColor = pickerState.selectedRadioButtonColor
        val unSelectedRadioButtonColor = pickerState.unSelectedRadioButtonColor
        StateItem(state, isSelected, onClick, itemName, code, selectedRadioButtonColor, unSelectedRadioButtonColor )
    }
}
