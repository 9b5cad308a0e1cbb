/*
 * Builds an input component's state by combining the mapped input field state with the mapped
 * error label state.
 */
package textfield.mapper

import app.ui.style.InputComponentStyle
import app.ui.style.InputFieldStyle
import app.ui.style.TextLabelStyle
import mapper.AddressFieldMapper
import ui.state.InputComponentState
import ui.state.InputFieldState
import ui.state.TextLabelState

internal class InputFieldMapper(
    private val textLabelMapper: AddressFieldMapper<TextLabelStyle, TextLabelState>,
    private val inputFieldStateMapper: AddressFieldMapper<InputFieldStyle, InputFieldState>,
) : AddressFieldMapper<InputComponentStyle, InputComponentState> {
    override fun map(from: InputComponentStyle): InputComponentState = InputComponentState(
        inputFieldState = inputFieldStateMapper.map(from.inputFieldStyle),
        errorState = textLabelMapper.map(from.errorMessageStyle),
    ).apply {
        // An explicit default max length overrides the one taken from the field's text style. For
        // example, defaultTextMaxLength 20 sets maxLength to 20 whatever the text style held, and
        // readers of that Compose state see the new value.
        from.defaultTextMaxLength?.let {
            inputFieldState.maxLength.value = it.toInt()
        }
    }
}
