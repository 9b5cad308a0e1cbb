/*
 * Holds immutable text appearance settings; every field has a default, so callers set only what
 * differs through named arguments or copy().
 */
package app.ui.style

import app.style.HorizontalAlignment
import app.ui.font.FontFamilies
import com.garvatro.components.interfaces.uicustomisation.font.FontFamily
import com.garvatro.components.interfaces.uicustomisation.font.FontStyle
import com.garvatro.components.interfaces.uicustomisation.font.FontWeight

/**
 * Size defaults to 14 and maxLines to the largest Int value, while maxLength, lineHeight and
 * letterSpacing default to null.
 */
data class TextStyle(
    val size: Int = 14,
    val fontFamily: FontFamily = FontFamilies.Default,
    val fontStyle: FontStyle = FontStyle.Normal,
    val fontWeight: FontWeight = FontWeight.Normal,
    // opaque black as ARGB
    val color: Long = 0xFF000000L,
    val textAlign: HorizontalAlignment = HorizontalAlignment.Start,
    val maxLines: Int = Int.MAX_VALUE,
    val maxLength: Int? = null,
    val lineHeight: Int? = null,
    val letterSpacing: Int? = null
)
