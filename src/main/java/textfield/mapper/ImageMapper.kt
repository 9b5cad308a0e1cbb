/*
 * Builds an input field's state from its style. The text max length becomes observable Compose
 * state, and each optional icon style goes through the injected image mapper, which receives null
 * when that icon style is absent.
 */
package textfield.mapper

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import app.ui.style.ImageStyle
import app.ui.style.InputFieldStyle
import mapper.AddressFieldMapper
import ui.state.InputFieldState

internal class ImageMapper(
    private val imageMapper: AddressFieldMapper<ImageStyle?, (@Composable () -> Unit)?>,
) : AddressFieldMapper<InputFieldStyle, InputFieldState> {
    override fun map(from: InputFieldStyle): InputFieldState = InputFieldState(
        maxLength = mutableStateOf(from.textStyle.maxLength),
        leadingIcon = imageMapper.map(from.leadingIconStyle?.let { it }),
        trailingIcon = imageMapper.map(from.trailingIconStyle?.let { it }),
    )
}
