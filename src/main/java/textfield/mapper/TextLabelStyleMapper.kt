/*
 * Maps a text label style to its view style: max lines are copied as they are, and the span style
 * is built from the text style plus the input-field preparation flag.
 */
package textfield.mapper

import app.ui.style.TextLabelStyle
import app.ui.style2.TextLabelViewStyle
import checkout.ui.style.TextStyleMapping
import mapper.AddressFieldMapper

internal class TextLabelStyleMapper : AddressFieldMapper<TextLabelStyle, TextLabelViewStyle> {
    override fun map(from: TextLabelStyle): TextLabelViewStyle = TextLabelViewStyle(
        maxLines = from.textStyle.maxLines,
        style = TextStyleMapping.toTextStyleSpan(
            from.textStyle,
            from.labelPreparingForInputField,
        ),
    )
}
