/*
 * Builds the style objects for the address edit screen, the country and state pickers and their
 * input fields, from optional design tokens and localised strings. Every read from designTokens
 * goes through safe calls, so a null token set or a missing entry gives either a fixed fallback
 * constant or a null handed on to the TextFieldStyles and ButtonStyles builders. The private
 * helpers are shared by the public builders, so the screens take their colours, fonts and top bars
 * from one place. Each public call builds new style objects, and the class keeps no state beyond
 * its two constructor values.
 */
package address.style

import androidx.compose.ui.Modifier
import com.garvatro.address.model.AddressEditScreenStyle
import com.garvatro.address.model.CountryPickerStyle
import com.garvatro.address.model.StatePickerStyle
import com.garvatro.address.model.TopAppBarViewStyle
import com.garvatro.address.utils.Utils
import com.garvatro.components.interfaces.uicustomisation.BorderRadius
import com.garvatro.components.interfaces.uicustomisation.designtoken.DesignTokens
import com.garvatro.components.interfaces.uicustomisation.font.FontName
import com.garvatro.components.interfaces.uicustomisation.font.FontStyle
import com.garvatro.components.interfaces.uicustomisation.font.FontWeight
import draw.ScaleModifiers
import localisation.TranslatedStrings
import app.ui.style.InputFieldStyle
import app.ui.style.TextLabelStyle
import app.style2.ButtonStyles
import app.style2.TextFieldStyles
import ui.AddressStringKeys
import ui.InputFieldColors
import ui.InputFieldIconResource
import unit.Dimensions
import unit.ProductQuantityListener

/**
 * Both constructor values are read on every call, so changing the token set means building a new
 * instance.
 */
class AddressStyles(
    private val resourceProvider: TranslatedStrings,
    private val designTokens: DesignTokens?
) {

    /**
     * Used for the edit screen and both picker top bars. The title is baked into the text style,
     * and every icon state, including disabled navigation, shares primaryColor().
     */
    private fun topAppBarStyle(title: String): TopAppBarViewStyle {
        return TopAppBarViewStyle(
            titleStyle = TextFieldStyles.createTextStyle(
                text = title,
                font = designTokens?.fonts?.get(FontName.Heading),
                color = primaryColor(),
                fontWeight = FontWeight.SemiBold,
                fontSize = 28
            ),
            backgroundColor = backgroundColor(),
            navigationIconColor = primaryColor(),
            disabledNavigationIconColor = primaryColor(),
            actionIconColor = primaryColor()
        )
    }

    private fun defaultInputStyle(): InputFieldStyle {
        // Unlike inputStyle, this falls back to BorderRadius(30) when the tokens give no form
        // radius, so picker search fields always get an explicit radius.
        val defaultInputStyle = TextFieldStyles.buildInputStyle(
            placeholder = resourceProvider.getString(AddressStringKeys.pickerInputPlaceholder),
            borderFormRadius = designTokens?.borderFormRadius ?: BorderRadius(30),
            colorTokens = designTokens?.colorTokens,
            labelFont = designTokens?.fonts?.get(FontName.Label),
            textFont =  designTokens?.fonts?.get(FontName.Input)
        )
        // Only the resource and colour of the base icon style are replaced. The colour stays null
        // when there are no tokens, because no fallback is applied here.
        val leadingIcon = TextFieldStyles.leadingIconStyle().copy(
            resourceId = InputFieldIconResource.pickerLeadingIcon,
            color = designTokens?.colorTokens?.colorPrimary
        )
        val trailingIcon = TextFieldStyles.trailingIconStyle().copy(
            resourceId = InputFieldIconResource.pickerTrailingIcon,
            color = designTokens?.colorTokens?.colorPrimary
        )
        return defaultInputStyle.copy(
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon
        )
    }

    /**
     * The helper text comes from Utils.getLabelText, so it changes with focus and emptiness;
     * callers must rebuild the style whenever either flag changes.
     */
    fun inputStyle(isFocused: Boolean, isEmpty: Boolean, layoutDirection: ProductQuantityListener): InputFieldStyle {
        val defaultInputStyle = TextFieldStyles.buildInputStyle(
            helperText = Utils.getLabelText(resourceProvider, isFocused, isEmpty),
            borderFormRadius = designTokens?.borderFormRadius,
            colorTokens = designTokens?.colorTokens,
            labelFont = designTokens?.fonts?.get(FontName.Label),
            textFont = designTokens?.fonts?.get(FontName.Input)
        )
        // The trailing icon's modifier depends on layoutDirection, so this style also has to be
        // rebuilt when the layout direction changes.
        val trailingIcon = TextFieldStyles.trailingIconStyle().copy(
            resourceId = InputFieldIconResource.addressTrailingIcon,
            color = designTokens?.colorTokens?.colorPrimary,
            // Mirror the icon horizontally for right-to-left layouts.
            modifier = androidx.compose.foundation.layout.t_2.i(
                when (layoutDirection) {
                    // The when has no else branch, so adding another ProductQuantityListener value
                    // stops this from compiling until that value is handled.
                    ProductQuantityListener.Ltr -> ScaleModifiers.scale(Modifier, 1f, 1f)
                    // An x scale of -1 with a y scale of 1 flips the icon left to right without
                    // changing its height.
                    ProductQuantityListener.Rtl -> ScaleModifiers.scale(Modifier, -1f, 1f)
                },
                Dimensions.dp(12)
            )
        )
        // isEditable is forced to false and the container colour is worked out from the whole
        // token set, whatever the builder chose.
        return defaultInputStyle.copy(
            containerColor = InputFieldColors.containerColor(designTokens),
            trailingIcon = trailingIcon,
            isEditable = false
        )
    }

    /**
     * Always uses the Label font. Weight and style default to null, so header2 in
     * countryPickerStyle gets neither one set here.
     */
    private fun textStyle(
        fontSize: Int,
        color: Long,
        fontWeight: FontWeight? = null,
        fontStyle: FontStyle? = null
    ): TextLabelStyle {
        return TextFieldStyles.createTextStyle(
            font = designTokens?.fonts?.get(FontName.Label),
            color = color,
            fontWeight = fontWeight,
            fontSize = fontSize,
            fontStyle = fontStyle
        )
    }

    /**
     * Fixed fallback, used when the tokens or their background colour are absent.
     */
    private fun backgroundColor() = designTokens?.colorTokens?.colorBackground ?: 0xFFFFFFFF

    /**
     * Fixed fallback, shared by titles, icons, cursors and primary list text, so all of them
     * change together.
     */
    private fun primaryColor() = designTokens?.colorTokens?.colorPrimary ?: 0xFF000000

    /**
     * Button colours, radius and font are passed through as nulls when tokens are missing; only
     * the top bar and background get fixed fallbacks.
     */
    fun addressEditStyle(title: String) =
        AddressEditScreenStyle(
            topAppBarViewStyle = topAppBarStyle(title = title),
            backgroundColor = backgroundColor(),
            primaryButtonStyle = ButtonStyles.buildStyle(
                label = resourceProvider.getString(AddressStringKeys.editScreenButtonLabel),
                backgroundColor = designTokens?.colorTokens?.colorAction,
                labelColor = designTokens?.colorTokens?.colorInverse,
                borderRadius =designTokens?.borderButtonRadius,
                disabledBackgroundColor = designTokens?.colorTokens?.colorDisabled,
                font = designTokens?.fonts?.get(FontName.Button),
            ),
            retryText = resourceProvider.getString(AddressStringKeys.statePickerTitle)
        )

    /**
     * The two list item styles differ only in colour: the secondary one falls back to a fixed grey
     * constant. header1 carries the localised header text, while header2 is a text-less size 24
     * style. Each call builds a new defaultInputStyle.
     */
    fun countryPickerStyle() =
        CountryPickerStyle(
            primaryListItemStyle = textStyle(16, color = primaryColor(), fontWeight = FontWeight.Normal, fontStyle = FontStyle.Normal),
            secondaryListItemStyle = textStyle(16, color = designTokens?.colorTokens?.colorSecondary ?: 0xFF727272, fontWeight = FontWeight.Normal, fontStyle = FontStyle.Normal),
            inputFieldStyle = defaultInputStyle(),
            header2 = textStyle(24, color = primaryColor()),
            header1 = TextFieldStyles.createTextStyle(
                text = resourceProvider.getString(AddressStringKeys.pickerHeader),
                font = designTokens?.fonts?.get(FontName.Subheading),
                color = primaryColor(),
                fontWeight = FontWeight.Normal,
                fontSize = 24
            ),
            message = TextFieldStyles.createTextStyle(
                text = resourceProvider.getString(AddressStringKeys.pickerMessage),
                font = designTokens?.fonts?.get(FontName.Input),
                color = designTokens?.colorTokens?.colorSecondary ?: 0xFF727272,
                fontWeight = FontWeight.Normal,
                fontSize = 16
            ),
            topBarViewStyle = topAppBarStyle(resourceProvider.getString(AddressStringKeys.countryPickerTitle)),
            backgroundColor = backgroundColor(),
            progressIndicatorColor = designTokens?.colorTokens?.colorAction ?: 0xFF186AFF,
            cursorColor = primaryColor()
        )

    /**
     * Builds the same parts as countryPickerStyle, with one header in place of two and the state
     * picker title in the top bar.
     */
    fun statePickerStyle() =
        StatePickerStyle(
            primaryListItemStyle = textStyle(16, color = primaryColor(), fontWeight = FontWeight.Normal, fontStyle = FontStyle.Normal),
            secondaryListItemStyle = textStyle(16, color =designTokens?.colorTokens?.colorSecondary ?: 0xFF727272, fontWeight = FontWeight.Normal, fontStyle = FontStyle.Normal),
            inputFieldStyle = defaultInputStyle(),
            header = TextFieldStyles.createTextStyle(
                text = resourceProvider.getString(AddressStringKeys.pickerHeader),
                font = designTokens?.fonts?.get(FontName.Subheading),
                color = primaryColor(),
                fontWeight = FontWeight.Normal,
                fontSize = 24
            ),
            message = TextFieldStyles.createTextStyle(
                text = resourceProvider.getString(AddressStringKeys.pickerMessage),
                font = designTokens?.fonts?.get(FontName.Input),
                color = designTokens?.colorTokens?.colorSecondary ?: 0xFF727272,
                fontWeight = FontWeight.Normal,
                fontSize = 16
            ),
            topBarViewStyle = topAppBarStyle(resourceProvider.getString(AddressStringKeys.statePickerTitle)),
            backgroundColor = backgroundColor(),
            progressIndicatorColor = designTokens?.colorTokens?.colorAction ?: 0xFF186AFF,
            cursorColor = primaryColor()
        )
}
