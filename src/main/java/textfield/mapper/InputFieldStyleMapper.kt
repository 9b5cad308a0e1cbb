/*
 * Converts an input field style into the view style used to draw a text field. Colors, text style,
 * border shape and keyboard options are read straight from the style. The label and placeholder
 * become composable lambdas that build their own label style and state when invoked and render
 * through TextBlock, with formatting from the injected label mapper.
 */
package textfield.mapper

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import app.ui.style.InputFieldBorderStyle
import app.ui.style.InputFieldStyle
import app.ui.style.TextLabelStyle
import app.ui.style.TextStyle
import app.ui.style2.InputFieldViewStyle
import app.ui.style2.TextLabelViewStyle
import checkout.ui.style.BorderRadiusMapping
import checkout.ui.style.TextStyleMapping
import mapper.AddressFieldMapper
import app.style.InputFieldColors
import ui.state.TextLabelState
import app.checkout.ui.TextBlock

internal class InputFieldStyleMapper(
    private val textLabelStyleMapper: AddressFieldMapper<TextLabelStyle, TextLabelViewStyle>,
) : AddressFieldMapper<InputFieldStyle, InputFieldViewStyle> {

    /**
     * Builds the border corner shape from the border style's shape and radius.
     */
    private fun mapTypography(from: InputFieldBorderStyle) =
        BorderRadiusMapping.toCornerShape(from.shape, from.borderRadius)

    /**
     * The border style's colors fill the indicator color slots, one for each field state: focused,
     * unfocused, disabled and error.
     */
    private fun mapColors(from: InputFieldStyle): InputFieldColors {
        val textColor = Color(from.textStyle.color)
        val placeholderColor = Color(
            from.placeholderStyle.color,
        )
        val focusedBorderColor = Color(
            from.borderStyle.focusedBorderColor,
        )
        val unfocusedBorderColor = Color(
            from.borderStyle.unfocusedBorderColor,
        )
        val disabledBorderColor = Color(
            from.borderStyle.disabledBorderColor,
        )
        val errorBorderColor = Color(
            from.borderStyle.errorBorderColor,
        )

        return InputFieldColors(
            textColor = textColor,
            placeholderColor = placeholderColor,
            focusedIndicatorColor = focusedBorderColor,
            unfocusedIndicatorColor = unfocusedBorderColor,
            disabledIndicatorColor = disabledBorderColor,
            errorIndicatorColor = errorBorderColor,
            containerColor = Color(
                from.containerColor,
            ),
        )
    }

    override fun map(from: InputFieldStyle): InputFieldViewStyle {
        val enabled = from.isEnabled
        val textStyle = TextStyleMapping.toTextStyleSpan(from.textStyle)
        val maxLines = from.textStyle.maxLines

        // The label passes labelPreparing as true and the placeholder as false; the flag reaches
        // TextStyleMapping through the label mapper, so label and placeholder text can be styled
        // differently.
        val labelContent = createLabelContent(
            text = from.labelText,
            textId = from.labelTextId,
            textStyle = from.labelTextStyle,
            labelPreparing = true,
        )

        val placeholderContent = createLabelContent(
            text = from.placeholderText,
            textId = from.placeholderTextId,
            textStyle = from.placeholderStyle,
            labelPreparing = false,
        )

        val borderShape = mapTypography(from.borderStyle)

        val colors = mapColors(from)

        val keyboardOptions = from.keyboardOptions

        return InputFieldViewStyle(
            enabled = enabled,
            textStyle = textStyle,
            label = labelContent,
            placeholder = placeholderContent,
            keyboardOptions = keyboardOptions,
            maxLines = maxLines,
            borderShape = borderShape,
            colors = colors,
        )
    }

    /**
     * Returns a composable lambda rather than content, so nothing is created until the field
     * composes it, and each composition builds a new style and state.
     */
    private fun createLabelContent(
        text: String?,
        textId: Int?,
        textStyle: TextStyle,
        labelPreparing: Boolean = false,
    ) = @Composable {
        val labelStyle = TextLabelStyle(
            text = text,
            textId = textId,
            textStyle = textStyle,
            labelPreparingForInputField = labelPreparing,
        )
        // Visibility is fixed to true and nothing here changes these values later, so this state
        // only carries the given text or text id.
        val labelState = TextLabelState(
            text = mutableStateOf(text),
            textId = mutableStateOf(textId),
            isVisible = mutableStateOf(true),
        )
        // The label mapper runs inside the composable, once for each composition of this lambda.
        TextBlock.showTextField(
            style = textLabelStyleMapper.map(labelStyle),
            state = labelState,
        )
    }
}
