/*
 * Groups the view styles and label states for an info bottom sheet, where the title and the
 * description each carry both a style and a state.
 */
package ui.infosheet

import q1.j1_2
import ui.state.TextLabelState
import app.ui.style.ImageStyle
import app.ui.style2.TextLabelViewStyle

data class InfoBottomSheetViewStyleState(
    val titleStyle: TextLabelViewStyle,
    val titleState: TextLabelState,
    val descriptionStyle: TextLabelViewStyle,
    val descriptionState: TextLabelState,
    val closeIconImageStyle: ImageStyle,
    val containerColor: j1_2,
)
