package app.address.ui

import androidx.compose.runtime.Composable
import app.ui.style2.InputFieldViewStyle
import ui.state.InputFieldState

@Composable
internal fun styledTextFieldContent(
    onValueChange: (String) -> Unit,
    style: InputFieldViewStyle,
    state: InputFieldState
) {
    // Only reorders the arguments for TextFieldContent and adds no behaviour.
    app.checkout.ui.TextFieldContent(style, state, onValueChange)
}
