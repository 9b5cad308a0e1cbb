/*
 * Converts a button style into the internal button view style. Raw color values become Compose
 * colors, and text and container styling are handed to the injected mappers. The corner shape
 * comes from the style's shape and border radius together.
 */
package textfield.mapper

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.ui.style.ButtonStyle
import app.ui.style.TextLabelStyle
import app.ui.style2.ButtonErrorViewStyle
import app.ui.style2.InternalButtonViewStyle
import app.ui.style2.TextLabelViewStyle
import checkout.ui.style.BorderRadiusMapping
import mapper.AddressFieldMapper
import app.ui.style.ContainerStyle

internal class ContainerStyleMapper(
    private val containerMapper: AddressFieldMapper<ContainerStyle, Modifier>,
    private val textLabelMapper: AddressFieldMapper<TextLabelStyle, TextLabelViewStyle>,
) : AddressFieldMapper<ButtonStyle, InternalButtonViewStyle> {
    /**
     * The error view takes only the container's start and end padding, using 0 for each side when
     * the container has no padding, so for padding start 16 and end 8 the error view gets 16 and
     * 8.
     */
    override fun map(from: ButtonStyle): InternalButtonViewStyle = InternalButtonViewStyle(
        containerColor = Color(
            from.containerColor,
        ),
        disabledContainerColor = Color(
            from.disabledContainerColor,
        ),
        successContainerColor = Color(
            from.successContainerColor,
        ),
        contentColor = Color(
            from.contentColor,
        ),
        disabledContentColor = Color(
            from.disabledContentColor,
        ),
        textStyle = textLabelMapper.map(from.textStyle),
        shape = BorderRadiusMapping.toCornerShape(
            from.shape,
            from.borderRadius,
        ),
        modifier = containerMapper.map(from.containerStyle),
        errorViewStyle = ButtonErrorViewStyle(
            paddingStart = from.containerStyle.padding?.start ?: 0,
            paddingEnd = from.containerStyle.padding?.end ?: 0,
        ),
    )

    companion object {
        // Created on first access and then reused.
        private val lazyInstance by lazy { createDefault() }

        // Wires the default container mapper and text label mapper together.
        private fun createDefault(): ContainerStyleMapper =
            ContainerStyleMapper(
                containerMapper = ContainerMapper(),
                textLabelMapper = TextLabelStyleMapper(),
            )
    }
}
