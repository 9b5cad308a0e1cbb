/*
 * Holds two thin wrappers that pass input styles and states to shared text field composables from
 * the checkout UI.
 */
package app.address.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.checkout.ui.BannerContent
import app.ui.style2.InputComponentViewStyle
import app.ui.style2.InputFieldViewStyle
import ui.state.InputComponentState
import ui.state.InputFieldState

@Composable
internal fun StyledTextField(
    index: Int,
    state: InputComponentState,
    style: InputComponentViewStyle,
    onValueChange: (index: Int, value: String) -> Unit
) {
    // The lambda that binds the index is remembered by index and callback. For example, field 2
    // reports onValueChange(2, text), and recomposition reuses the lambda until either input
    // changes.
    val onTextChange = remember(index, onValueChange) { { value: String -> onValueChange(index, value) } }
    BannerContent(
        style = style,
        state = state,
        onTextChange = onTextChange
    )
}

@Composable
internal fun styledTextFieldContent(
    onValueChange: (String) -> Unit,
    style: InputFieldViewStyle,
    state: InputFieldState
) {
    app.checkout.ui.TextFieldContent(style, state, onValueChange)
}
