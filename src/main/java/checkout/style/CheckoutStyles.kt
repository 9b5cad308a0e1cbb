/*
 * Builds the InputComponentStyle for each of four checkout text fields from translated strings and
 * optional design tokens. Each builder reads label text by its StyleIds entry and passes the token
 * radius, colours and Input/Label fonts to TextFieldStyles.buildInputStyle. When tokens is null
 * those values pass through as null, except the error colour, which falls back to a fixed value.
 * The builders differ in trailing icon, maximum length, keyboard options, padding and display
 * transformation.
 */
package checkout.style

import com.garvatro.components.interfaces.uicustomisation.designtoken.DesignTokens
import com.garvatro.components.interfaces.uicustomisation.font.FontName
import h0.a0_2
import app.ui.style.InputComponentStyle
import app.style.Padding
import resources.DrawableIds
import resources.StyleIds
import localisation.TranslatedStrings
import app.style2.TextFieldStyles
import db.CardScheme
import util.constants.ConstantLong
import transformation.ExpiryTransformation
import u2.r_2
import u2.y_2

object CheckoutStyles {

    /**
     * The only builder that swaps in its own trailing icon. Its maximum length comes from the
     * UNKNOWN card scheme's icons().C0() rather than a fixed number.
     */
    fun primaryStyle(resourceProvider: TranslatedStrings, tokens: DesignTokens?): InputComponentStyle {
        val labelText = resourceProvider.getString(StyleIds.primaryLabel)
        val borderFormRadiusToken = tokens?.borderFormRadius
        val colorTokens = tokens?.colorTokens
        val fontLabel = tokens?.fonts?.get(FontName.Label)
        val fontInput = tokens?.fonts?.get(FontName.Input)

        val inputStyle = TextFieldStyles.buildInputStyle(
            labelText = labelText,
            borderFormRadius = borderFormRadiusToken,
            colorTokens = colorTokens,
            font = fontInput,
            fontLabel = fontLabel
        )

        // Starts from the default trailing icon and replaces only the image and tint. With null
        // tokens the tint is null.
        val trailingIconPrimary = TextFieldStyles.trailingIcon().copy(
            image = DrawableIds.primaryTrailingIcon,
            tintColor = tokens?.colorTokens?.colorPrimary
        )

        // The error colour falls back to the literal here, and the same literal is used in
        // secondaryStyle and inputStyle.
        val textLabelStyle = TextLabelStyleFactory.create(tokens?.colorTokens?.colorError ?: 4289538110L)

        return InputComponentStyle(
            inputStyle = inputStyle.copy(trailingIconStyle = trailingIconPrimary),
            textLabelStyle = textLabelStyle,
            maxLength = CardScheme.UNKNOWN.icons().C0(),
            keyboardOptions = a0_2(
                keyboardType = y_2.b.d(),
                imeAction = r_2.b.b(),
            ),
            containerStyle = TextFieldStyles.defaultContainerStyle().copy(
                padding = Padding(top = 10, bottom = 16)
            )
        )
    }

    /**
     * Takes tokens before the string provider, the reverse of primaryStyle and expiryStyle.
     */
    fun secondaryStyle(tokens: DesignTokens?, resourceProvider: TranslatedStrings): InputComponentStyle {
        val inputStyle = TextFieldStyles.buildInputStyle(
            labelText = resourceProvider.getString(StyleIds.secondaryLabel),
            borderFormRadius = tokens?.borderFormRadius,
            colorTokens = tokens?.colorTokens,
            font = tokens?.fonts?.get(FontName.Input),
            fontLabel = tokens?.fonts?.get(FontName.Label),
        )
        val textLabelStyle = TextLabelStyleFactory.create(tokens?.colorTokens?.colorError ?: 4289538110L)

        // Uses a fixed limit of 255 characters. Only the IME action is set, so keyboardType keeps
        // a0_2's own default.
        return InputComponentStyle(
            inputStyle = inputStyle,
            textLabelStyle = textLabelStyle,
            maxLength = 255,
            keyboardOptions = a0_2(imeAction = r_2.b.d()),
            containerStyle = TextFieldStyles.defaultContainerStyle().copy(
                padding = Padding(bottom = 16, start = 16)
            )
        )
    }

    /**
     * The only builder that asks buildInputStyle for a trailing icon through showTrailingIcon. Its
     * maximum length comes from the UNKNOWN scheme's hints().C0().
     */
    fun inputStyle(tokens: DesignTokens?, resourceProvider: TranslatedStrings): InputComponentStyle {
        val inputStyle = TextFieldStyles.buildInputStyle(
            labelText = resourceProvider.getString(StyleIds.inputLabel),
            borderFormRadius = tokens?.borderFormRadius,
            colorTokens = tokens?.colorTokens,
            font = tokens?.fonts?.get(FontName.Input),
            fontLabel = tokens?.fonts?.get(FontName.Label),
            showTrailingIcon = true
        )
        val textLabelStyle = TextLabelStyleFactory.create(tokens?.colorTokens?.colorError ?: 4289538110L)

        // No containerStyle is passed, so this field uses InputComponentStyle's default container
        // instead of a padded copy.
        return InputComponentStyle(
            inputStyle = inputStyle,
            textLabelStyle = textLabelStyle,
            maxLength = CardScheme.UNKNOWN.hints().C0(),
            keyboardOptions = a0_2(
                keyboardType = y_2.b.d(),
                imeAction = r_2.b.d(),
            ),
        )
    }

    /**
     * The placeholder is two translated parts joined by "/"; for example, parts A and B give
     * "A/B".
     */
    fun expiryStyle(resourceProvider: TranslatedStrings, tokens: DesignTokens?): InputComponentStyle {
        val expiryPlaceholder = resourceProvider.getString(StyleIds.expiryFirstPart) + "/" +
              resourceProvider.getString(StyleIds.expirySecondPart)
        val expiryLabel = resourceProvider.getString(StyleIds.expiryLabel)

        val inputStyle = TextFieldStyles.buildInputStyle(
            placeholderText = expiryPlaceholder,
            labelText = expiryLabel,
            borderFormRadius = tokens?.borderFormRadius,
            colorTokens = tokens?.colorTokens,
            font = tokens?.fonts?.get(FontName.Input),
            fontLabel = tokens?.fonts?.get(FontName.Label),
        )

        // Unlike the other three builders, the fallback error colour here is
        // ConstantLong.errorColor rather than a literal.
        val textLabelStyle = TextLabelStyleFactory.create(tokens?.colorTokens?.colorError ?: ConstantLong.errorColor)

        return InputComponentStyle(
            inputStyle = inputStyle,
            textLabelStyle = textLabelStyle,
            maxLength = 4,
            keyboardOptions = a0_2(
                keyboardType = y_2.b.d(),
                imeAction = r_2.b.d(),
            ),
            visualTransformation = ExpiryTransformation(),
            containerStyle = TextFieldStyles.defaultContainerStyle().copy(
                padding = Padding(top = 10, bottom = 16, start = 16)
            )
        )
    }
}
