/*
 * Shows the current text of a TextLabelState in one vertically centred Row styled by a
 * TextLabelViewStyle.
 */
package app.checkout.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.style2.TextLabelViewStyle
import ui.state.TextLabelState

@Composable
fun TextLabelBlockView(
    viewStyle: TextLabelViewStyle,
    state: TextLabelState,
) {
    with(state) {
        val txt = text.value
        Row(
            modifier = viewStyle.modifier,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = txt,
                modifier = if (viewStyle.textMaxWidth) Modifier.weight(1f) else Modifier,
                overflow = viewStyle.overflow,
                softWrap = viewStyle.softWrap,
                maxLines = viewStyle.maxLines,
                onTextLayout = viewStyle.onTextLayout,
                style = viewStyle.style ?: LocalTextStyle.current,
            )
        }
    }
}
