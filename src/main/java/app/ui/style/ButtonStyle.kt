package app.ui.style

import app.style.CornerShape
import com.garvatro.components.interfaces.uicustomisation.BorderRadius

// Colors are packed ARGB values.
internal data class ButtonStyle(
    val containerColor: Long = 0L,
    val disabledContainerColor: Long = 0L,
    val successContainerColor: Long = 0xFF000000,
    val contentColor: Long = 0xFF000000,
    val disabledContentColor: Long = 0xFF000000,
    val shape: CornerShape = CornerShape.Rectangle,
    val borderRadius: BorderRadius = BorderRadius(),
    val textStyle: TextLabelStyle = TextLabelStyle(),
    val containerStyle: ContainerStyle = ContainerStyle()
)
