package app.ui.style

import h0.a0_2

/**
 * UI Parameters to be used for styling the input field.
 *
 * @param textStyle parameters of the text style applied to the input items
 * @param placeholderText placeholder any static text to be displayed inside the input field
 * @param placeholderTextId resource id of the placeholder text
 * @param placeholderStyle parameters of the placeholder text style
 * @param labelText text label of the input field
 * @param labelTextId resource id of the label text
 * @param labelTextStyle parameters of the label text style
 * @param borderStyle parameters of the input fields border styling
 * @param leadingIconStyle the style of the leading icon of the input field
 * @param trailingIconStyle the style of the trailing icon of the input field
 * @param cursorStyle the style of the cursor to be displayed when typing in the input field
 * @param keyboardOptions keyboard type and option to be used when typing in the input field
 * @param containerColor background color of the container of the input field
 * @param enabled boolean indicator whether the input field is enabled or disabled
 */
data class InputFieldStyle(
    val textStyle: TextStyle = TextStyle(),
    val placeholderText: String = "",
    val placeholderTextId: Int? = null,
    val placeholderStyle: TextStyle = TextStyle(),
    val labelText: String = "",
    val labelTextId: Int? = null,
    val labelTextStyle: TextStyle = TextStyle(),
    val borderStyle: InputFieldBorderStyle = InputFieldBorderStyle(),
    val leadingIconStyle: ImageStyle? = null,
    val trailingIconStyle: ImageStyle? = null,
    val cursorStyle: CursorStyle? = null,
    val keyboardOptions: a0_2 = a0_2.g.a(),
    val containerColor: Long = 0L,
    val enabled: Boolean = true
)
