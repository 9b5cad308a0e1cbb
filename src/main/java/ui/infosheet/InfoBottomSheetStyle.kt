package ui.infosheet

import app.ui.style.ImageStyle
import app.ui.style.TextLabelStyle

/**
 * Plain styling for the info sheet; the container colour is a raw Long here.
 */
data class InfoBottomSheetStyle(

    /** Style for the sheet title label. */
    val titleStyle: TextLabelStyle,

    /** Style for the sheet description label. */
    val descriptionStyle: TextLabelStyle,

    /** Style for the close (✕) icon. */
    val closeIconImageStyle: ImageStyle,

    /** Background color of the sheet container. */
    val containerColor: Long,
)
