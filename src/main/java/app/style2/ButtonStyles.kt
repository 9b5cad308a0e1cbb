/*
 * Builds a complete ButtonStyle in which each color or radius left null is replaced by a fixed
 * default. The label's text style is delegated to TextFieldStyles.createTextStyle, with the same
 * content color passed through so the text matches the button's content color. The shape is
 * RoundCorner on every path.
 */
package app.style2

import app.style.CornerShape
import app.style.Padding
import app.theme.ButtonColorDefaults
import app.ui.style.ButtonStyle
import app.ui.style.ContainerStyle
import com.garvatro.components.interfaces.uicustomisation.BorderRadius
import com.garvatro.components.interfaces.uicustomisation.font.Font

/**
 * Unless the caller overrides it, padding is 20 horizontal, 12 vertical and 16 above and below. A
 * missing disabled content color falls back to ButtonColorDefaults.disabledContentColor() rather
 * than to a literal.
 */
object ButtonStyles {

  /**
   * Creates button style with comprehensive default values
   */
  fun buildStyle(
    text: String = "",
    textId: Int? = null,
    contentColor: Long? = null,
    containerColor: Long? = null,
    disabledContentColor: Long? = null,
    disabledContainerColor: Long? = null,
    successContainerColor: Long? = null,
    borderRadius: BorderRadius? = null,
    font: Font? = null,
    padding: Padding = Padding(
      horizontal = 20,
      vertical = 12,
      marginBottom = 16,
      marginTop = 16
    )
  ): ButtonStyle = ButtonStyle(
    containerColor = containerColor ?: 0xFF186AFF,
    disabledContainerColor = disabledContainerColor
      ?: 0xFFB0B0B0,
    successContainerColor = successContainerColor
      ?: 0xFF00856A,
    contentColor = contentColor ?: 0xFFFFFFFF,
    disabledContentColor = disabledContentColor
      ?: ButtonColorDefaults.disabledContentColor(),
    shape = CornerShape.RoundCorner,
    borderRadius = borderRadius ?: BorderRadius(4),
    textStyle = TextFieldStyles.createTextStyle(
      text = text,
      textId = textId,
      color = contentColor ?: 0xFFFFFFFF,
      font = font
    ),
    containerStyle = ContainerStyle(
      padding = padding
    )
  )
}
