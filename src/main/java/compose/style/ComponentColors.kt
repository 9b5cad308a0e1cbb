/*
 * Holds the five named colours components read as one value, compared field by field.
 */
package compose.style

import androidx.compose.ui.graphics.Color

data class ComponentColors(
    val border: Color,
    val primary: Color,
    val action: Color,
    val background: Color,
    val success: Color
)
