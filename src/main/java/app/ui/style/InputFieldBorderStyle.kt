package app.ui.style

import app.style.CornerShape
import com.garvatro.components.interfaces.uicustomisation.BorderRadius

// Colors are packed ARGB values.
internal data class InputFieldBorderStyle(
    val shape: CornerShape = CornerShape.RoundCorner,
    val borderRadius: BorderRadius = BorderRadius(4),
    val focusedBorderColor: Long = 0xFF186AFF,
    val unfocusedBorderColor: Long = 0xFF949494,
    val disabledBorderColor: Long = 0xFFB0B0B0,
    val errorBorderColor: Long = 0xFFAD283E,
)
