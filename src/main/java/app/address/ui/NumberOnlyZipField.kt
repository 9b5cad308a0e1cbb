/*
 * Shows a zip field set up for number entry: it adds a fixed test tag to the semantics, switches
 * the keyboard type and formats the shown text with ZipVisualTransformation.
 */
package app.address.ui

import address.style.ZipVisualTransformation
import androidx.compose.runtime.Composable
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import app.ui.style2.InputComponentViewStyle
import u2.y_2
import ui.state.InputComponentState

@Composable
internal fun numberOnlyZipField(
    index: Int,
    state: InputComponentState,
    style: InputComponentViewStyle,
    onValueChange: (Int, String) -> Unit
) {
    // Only the modifier, keyboard options and visual transformation change; edits are forwarded
    // with the row index so the parent knows which field changed.
    app.checkout.ui.BannerContent(style = with(style) {
        copy(inputFieldStyle = style.inputFieldStyle.copy(
            modifier = style.inputFieldStyle.modifier.semantics {
                testTag = "address_number_only_zip_field_view"
            },
            keyboardOptions = style.inputFieldStyle.keyboardOptions.copy(
                keyboardType = y_2.b.d()
            ),
            visualTransformation = ZipVisualTransformation()
        ))
    }, state = state, onValueChange = {
        onValueChange(index, it)
    })
}
