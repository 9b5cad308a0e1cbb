/*
 * Groups field, error label and container styling with optional length, keyboard and
 * text-transformation settings; the field and container styles default to new default instances,
 * and the other fields default to null.
 */
package app.ui.style

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.VisualTransformation

internal data class InputComponentStyle(
    val inputFieldStyle: InputFieldStyle = InputFieldStyle(),
    val errorMessageStyle: TextLabelStyle? = null,
    val defaultTextMaxLength: Int? = null,
    val keyboardOptions: KeyboardOptions? = null,
    val visualTransformation: VisualTransformation? = null,
    val containerStyle: ContainerStyle = ContainerStyle(),
)
