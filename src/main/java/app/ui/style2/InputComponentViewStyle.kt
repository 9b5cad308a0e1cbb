/*
 * Bundles input field, error label and container styling into one immutable value.
 */
package app.ui.style2

import androidx.compose.ui.Modifier

data class InputComponentViewStyle(
    val inputFieldStyle: InputFieldViewStyle,
    val errorMessageStyle: TextLabelViewStyle,
    val containerModifier: Modifier
)
