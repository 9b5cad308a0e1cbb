/*
 * Assembles input-component, label and icon styles, optionally from DesignTokens. buildTextField
 * reads fonts, the form border radius and the color tokens, then hands them to buildInputStyle and
 * errorText. When tokens or a token field are null, a hard-coded fallback is used at each step.
 * createTextStyle is separate from the input path and is also what ButtonStyles uses to build
 * button labels.
 */
package app.style2

import androidx.compose.foundation.text.KeyboardOptions
import app.style.Padding
import app.theme.FontFamilies
import app.ui.style.ContainerStyle
import app.ui.style.ImageStyle
import app.ui.style.InputComponentStyle
import app.ui.style.InputFieldBorderStyle
import app.ui.style.InputFieldStyle
import app.ui.style.TextLabelStyle
import app.ui.style.TextStyle
import com.garvatro.components.interfaces.uicustomisation.BorderRadius
import com.garvatro.components.interfaces.uicustomisation.designtoken.ColorTokens
import com.garvatro.components.interfaces.uicustomisation.designtoken.DesignTokens
import com.garvatro.components.interfaces.uicustomisation.font.Font
import com.garvatro.components.interfaces.uicustomisation.font.FontName
import com.garvatro.components.interfaces.uicustomisation.font.FontStyle
import com.garvatro.components.interfaces.uicustomisation.font.FontWeight

/**
 * In buildTextField, a caller's Padding replaces the default Padding as a whole rather than field
 * by field. So Padding(horizontal = 8) does not keep the 16 top and bottom margins from
 * defaultContainerStyle. Without tokens, the error text color falls back to a fixed literal.
 */
internal object TextFieldStyles {

  /**
   * Creates default container style for input components
   */
  fun defaultContainerStyle(): ContainerStyle = ContainerStyle(
    padding = Padding(
      horizontal = 10,
      marginBottom = 16,
      marginTop = 16
    )
  )

  /**
   * BUILDER METHODS
   */

  /**
   * Creates default text field style configuration
   */
  fun buildTextField(
    text: String = "",
    tokens: DesignTokens? = null,
    padding: Padding? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default
  ): InputComponentStyle = InputComponentStyle(
    inputFieldStyle = buildInputStyle(
      labelText = text,
      labelFont = tokens?.fonts?.get(FontName.Label),
      inputFont = tokens?.fonts?.get(FontName.Input),
      borderRadius = tokens?.borderFormRadius,
      colorTokens = tokens?.colorTokens
    ),
    errorMessageStyle = errorText(
      tokens?.colorTokens?.colorError ?: 0xFFAD283E
    ),
    keyboardOptions = keyboardOptions,
    /**
     * Apply user provided padding over the default padding value.
     */
    containerStyle = padding?.let { defaultContainerStyle().copy(padding = padding) }
      ?: defaultContainerStyle()
  )

  /**
   * Always pass colorError
   */
  fun errorText(colorError: Long): TextLabelStyle = TextLabelStyle(
    textStyle = TextStyle(
      size = 13,
      fontFamily = FontFamilies.defaultFontFamily(),
      color = colorError
    )
  )

  /**
   * Input text takes colorPrimary or a fixed fallback. Placeholder and label are both built as
   * small text with colorDisabled and labelFont, so both may be null when no tokens are given.
   * Icon styles are only created when their flag is true, and are null otherwise.
   */
  fun buildInputStyle(
    placeholderText: String = "",
    placeholderTextId: Int? = null,
    labelText: String = "",
    labelTextId: Int? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    hasLeadingIcon: Boolean = false,
    hasTrailingIcon: Boolean = false,
    borderRadius: BorderRadius? = null,
    colorTokens: ColorTokens? = null,
    inputFont: Font? = null,
    labelFont: Font? = null
  ): InputFieldStyle = InputFieldStyle(
    textStyle = TextStyleMapper.createTextStyle(
      color = colorTokens?.colorPrimary ?: (0xFF000000),
      font = inputFont
    ),
    placeholderText = placeholderText,
    placeholderTextId = placeholderTextId,
    placeholderStyle = TextStyleMapper.createSmallTextStyle(
      color = colorTokens?.colorDisabled,
      font = labelFont
    ),
    labelText = labelText,
    labelTextId = labelTextId,
    labelTextStyle = TextStyleMapper.createSmallTextStyle(
      color = colorTokens?.colorDisabled,
      font = labelFont
    ),
    borderStyle = colorTokens?.let {
      // With color tokens, the border takes its focused, unfocused, disabled and error colors from
      // them. Without tokens, only the radius is passed, and the colors are left to
      // InputFieldBorderStyle's parameter defaults. Both branches use BorderRadius(4) when no
      // radius is given. The container color literal is an Int, hence toLong().
      InputFieldBorderStyle(
        borderRadius = borderRadius ?: BorderRadius(4),
        focusedBorderColor = colorTokens.colorAction,
        unfocusedBorderColor = colorTokens.colorFormBorder,
        disabledBorderColor = colorTokens.colorDisabled,
        errorBorderColor = colorTokens.colorError
      )
    } ?: InputFieldBorderStyle(
      borderRadius = borderRadius ?: BorderRadius(4)
    ),
    leadingIconStyle = if (hasLeadingIcon) leadingIcon() else null,
    trailingIconStyle = if (hasTrailingIcon) trailingIcon() else null,
    keyboardOptions = keyboardOptions,
    containerColor = colorTokens?.colorFormBackground ?: 0x00000000.toLong()
  )

  /**
   * Fixed 16 by 30 size with 10 above and below, and no tint parameter.
   */
  fun leadingIcon(): ImageStyle = ImageStyle(
    height = 16,
    width = 30,
    padding = Padding(
      marginBottom = 10,
      marginTop = 10
    )
  )

  /**
   * Same size and margins as leadingIcon, but with an optional tint that is null by default.
   */
  fun trailingIcon(tintColor: Long? = null): ImageStyle = ImageStyle(
    tintColor = tintColor,
    height = 16,
    width = 30,
    padding = Padding(
      marginBottom = 10,
      marginTop = 10
    )
  )

  /**
   * Creates a default text label style
   */
  fun createTextStyle(
    text: String = "",
    textId: Int? = null,
    color: Long = 0xFFFFFFFF,
    font: Font? = null,
    fontSize: Int? = null,
    fontWeight: FontWeight? = null,
    fontStyle: FontStyle? = null
  ): TextLabelStyle {
    // Each property prefers the font's value, then the explicit argument, then a constant. For
    // example, a font with fontSize 18 plus fontSize = 12 gives 18, while no font and no fontSize
    // gives 14. Line height and letter spacing have no separate argument, so they come only from
    // the font or fall back to 20 and 0.
    return TextLabelStyle(
      text = text,
      textId = textId,
      textStyle = TextStyle(
        size = font?.fontSize ?: fontSize ?: 14,
        fontFamily = font?.fontFamily ?: FontFamilies.defaultFontFamily(),
        fontWeight = font?.fontWeight ?: fontWeight ?: FontWeight.Medium,
        fontStyle = font?.fontStyle ?: fontStyle ?: FontStyle.Normal,
        color = color,
        lineHeight = font?.lineHeight ?: 20,
        letterSpacing = font?.letterSpacing ?: 0
      )
    )
  }
}
