/*
 * Derives internal button state from a button style by mapping only its text style to label state
 * through the injected mapper.
 */
package textfield.mapper

import app.ui.style.ButtonStyle
import app.ui.style.TextLabelStyle
import mapper.AddressFieldMapper
import ui.state.InternalButtonState
import ui.state.TextLabelState

internal class TextLabelMapper(
    private val textLabelMapper: AddressFieldMapper<TextLabelStyle, TextLabelState>,
) : AddressFieldMapper<ButtonStyle, InternalButtonState> {
    override fun map(from: ButtonStyle): InternalButtonState {
        return InternalButtonState(
            textState = textLabelMapper.map(from.textStyle),
        )
    }
}
