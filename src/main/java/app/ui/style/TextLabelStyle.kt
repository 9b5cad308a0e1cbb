/*
 * Immutable label settings: literal text, optional resource id, text style and flag.
 */
package app.ui.style

data class TextLabelStyle(
    val text: String = "",
    val textId: Int? = null,
    val textStyle: TextStyle = TextStyle(),
    val isLabelPreparingForInputField: Boolean = false
)
