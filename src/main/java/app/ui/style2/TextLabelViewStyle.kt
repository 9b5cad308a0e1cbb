/*
 * Holds text label settings whose defaults allow wrapping, unlimited lines and a layout callback
 * that does nothing.
 */
package app.ui.style2

import androidx.compose.ui.Modifier
import o2.m0_2
import o2.r0_2
import z2.t_2

data class TextLabelViewStyle(
    val modifier: Modifier = Modifier,
    val overflow: t_2 = t_2.a.a(),
    val softWrap: Boolean = true,
    val maxLines: Int = Int.MAX_VALUE,
    val onTextLayout: (m0_2) -> Unit = {},
    val style: r0_2? = null,
    val textMaxWidth: Boolean = false
)
