package app.address.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import c0.d
import kotlinx.coroutines.launch
import l7.r_2

/**
 * Custom reusable bottom sheet
 *
 * @param onBottomSheetDismissed Callback when the sheet is dismissed
 * @param navController NavController for navigation actions
 * @param containerColor Background color of the bottom sheet
 * @param pickerScreenTestTag Test tag used for UI testing
 * @param pickerContentView Content shown inside the sheet
 *
 */
@Composable
internal fun PickerBottomSheet(
    onBottomSheetDismissed: () -> Unit,
    navController: r_2,
    containerColor: Color,
    pickerScreenTestTag: String,
    pickerContentView: @Composable ColumnScope.() -> Unit
) {
    // Skipping the partially expanded state makes the sheet open fully and hide fully, with no
    // half-height stop.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    val coroutineScope = rememberCoroutineScope()

    // The dismiss work runs in a coroutine because hide() suspends and onDismissRequest does not.
    ModalBottomSheet(
        onDismissRequest = {
            coroutineScope.launch {
                sheetState.hide()
                // hide() returns only after the sheet is hidden, so f0 and the dismissal callback
                // run after the sheet closes.
                navController.f0()
                onBottomSheetDismissed()
            }
        },
        modifier = Modifier.fillMaxWidth().testTag(pickerScreenTestTag).d(),
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
        containerColor = containerColor
    ) {
        // The content gets the same scope, sheet state and callback, so closing from inside
        // follows the same path.
        BottomSheetContent(
            pickerContentView = pickerContentView,
            coroutineScope = coroutineScope,
            sheetState = sheetState,
            navController = navController,
            onBottomSheetDismissed = onBottomSheetDismissed
        )
    }
}
