/*
 * Describes a button's container and content colours for normal, disabled and success states,
 * along with its text, shape, modifier and error-view styling.
 */
package app.ui.style2

import androidx.compose.ui.Modifier
import q1.j1_2
import q1.t2_2

/**
 * Only shape has no default, so every caller must supply it.
 */
data class InternalButtonViewStyle(
    val containerColor: j1_2 = j1_2.b.f(),
    val disabledContainerColor: j1_2 = j1_2.b.f(),
    val successContainerColor: j1_2 = j1_2.b.f(),
    val contentColor: j1_2 = j1_2.b.a(),
    val disabledContentColor: j1_2 = j1_2.b.d(),
    val textStyle: TextLabelViewStyle = TextLabelViewStyle(),
    val shape: t2_2,
    val modifier: Modifier = Modifier,
    val errorViewStyle: ButtonErrorViewStyle = ButtonErrorViewStyle()
)
