/*
 * Shows the state picker in a bottom sheet. The view model's state list is collected as Compose
 * state and handed to StatePickerSheet, which draws it and closes the sheet through the dismiss
 * callback that pickerSheet supplies.
 */
package app.address.ui

import address.state.StatePickerViewModel
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.garvatro.address.model.State
import l7.r_2

@Composable
internal fun statePickerScreen(
    viewModel: StatePickerViewModel,
    navController: r_2,
    state: State?,
    onStateSelected: (State) -> Unit
) {
    // Collecting here makes the sheet recompose whenever the filtered list changes.
    val states = viewModel.states.collectAsState()
    pickerSheet(
        dismiss = OrderRepository(viewModel),
        navController = navController,
        containerColor = viewModel.containerColor,
        testTag = "address_state_picker"
    ) StatePickerSheet@{ dismissBottomSheet ->
        StatePickerSheet(
            viewModel = viewModel,
            state = state,
            onStateSelected = onStateSelected,
            states = states
        ).invoke(
            dismissBottomSheet = dismissBottomSheet
        )
    }
}
