/*
 * Bundles a subheading text style, a rounded corner shape and component colours into one value.
 */
package compose.style

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.text.TextStyle

data class ComposeStyle(
    val subHeadingTextStyle: TextStyle,
    val roundedCornerShape: RoundedCornerShape,
    val componentColors: ComponentColors
)
