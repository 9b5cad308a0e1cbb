/*
 * Shows a modal bottom sheet with rounded top corners that takes its background from the style
 * state and renders InfoBottomSheetBody. The caller owns the sheet state, and its dismiss callback
 * goes both to the sheet and to the body.
 */
package card.number.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import ui.infosheet.InfoBottomSheetViewStyleState

@Composable
internal fun CardInfoBottomSheet(
    onDismissRequest: () -> Unit,
    sheetState: SheetState,
    viewStyleState: InfoBottomSheetViewStyleState,
    modifier: Modifier = Modifier,
) {
    ModalBottomSheet(
        modifier =
        modifier
            .testTag("info_bottom_sheet"),
        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        containerColor = viewStyleState.containerColor,
        content = {
            InfoBottomSheetBody(onDismissRequest, viewStyleState)
        },
    )
}
