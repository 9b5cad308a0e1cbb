/*
 * Maps Normal to Compose Normal and every other customisation FontStyle value to Italic.
 */
package checkout.ui.style

import com.garvatro.components.interfaces.uicustomisation.font.FontStyle
import androidx.compose.ui.text.font.FontStyle as ComposeFontStyle

internal fun FontStyle.fontStyle(): ComposeFontStyle =
    if (this == FontStyle.Normal) {
        ComposeFontStyle.Normal
    } else {
        ComposeFontStyle.Italic
    }
