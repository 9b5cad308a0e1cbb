/*
 * Maps each customisation FontWeight to the Compose FontWeight of the same name; the when has no
 * else branch, so it compiles only while these six cases cover every value.
 */
package checkout.ui.style

import com.garvatro.components.interfaces.uicustomisation.font.FontWeight
import androidx.compose.ui.text.font.FontWeight as ComposeFontWeight

internal fun FontWeight.fontWeight(): ComposeFontWeight =
    when (this) {
        FontWeight.Light -> ComposeFontWeight.Light
        FontWeight.Normal -> ComposeFontWeight.Normal
        FontWeight.Medium -> ComposeFontWeight.Medium
        FontWeight.SemiBold -> ComposeFontWeight.SemiBold
        FontWeight.Bold -> ComposeFontWeight.Bold
        FontWeight.ExtraBold -> ComposeFontWeight.ExtraBold
    }
