/*
 * Assembles the full input component view style from three injected mappers: one for the error
 * message label, one for the input field and one for the container modifier. A visual
 * transformation or keyboard options set at component level replace those the field mapper
 * produced.
 */
package textfield.mapper

import androidx.compose.ui.Modifier
import app.ui.style.ContainerStyle
import app.ui.style.InputComponentStyle
import app.ui.style.InputFieldStyle
import app.ui.style.TextLabelStyle
import app.ui.style2.InputComponentViewStyle
import app.ui.style2.InputFieldViewStyle
import app.ui.style2.TextLabelViewStyle
import mapper.AddressFieldMapper

internal class TextFieldStyleMapper(
    private val containerMapper: AddressFieldMapper<ContainerStyle, Modifier>,
    private val textLabelStyleMapper: AddressFieldMapper<TextLabelStyle, TextLabelViewStyle>,
    private val inputFieldStyleMapper: AddressFieldMapper<InputFieldStyle, InputFieldViewStyle>,
) : AddressFieldMapper<InputComponentStyle, InputComponentViewStyle> {

    /**
     * A missing error message style falls back to a default TextLabelViewStyle instead of null,
     * and copy keeps every other field of the mapped input field style unchanged.
     */
    override fun map(
        from: InputComponentStyle,
    ): InputComponentViewStyle = InputComponentViewStyle(
        errorMessageStyle = from.errorMessageStyle?.let { errorMessageStyle ->
            textLabelStyleMapper.map(errorMessageStyle)
        } ?: TextLabelViewStyle(),
        inputFieldStyle = inputFieldStyleMapper.map(from.inputFieldStyle).let { inputFieldStyle ->
            inputFieldStyle.copy(
                visualTransformation = from.visualTransformation ?: inputFieldStyle.visualTransformation,
                keyboardOptions = from.keyboardOptions ?: inputFieldStyle.keyboardOptions,
            )
        },
        containerModifier = containerMapper.map(from.containerStyle),
    )
}
