/*
 * Shows a country picker field whose text alignment depends on whether it picks a phone or an
 * address country; all other style values pass through to PickerField unchanged.
 */
package app.address.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import com.garvatro.address.model.CountryPickerType
import app.ui.style2.InputComponentViewStyle
import ui.state.InputComponentState
import z2.j_2

@Composable
internal fun countryPickerButton(
    state: InputComponentState,
    style: InputComponentViewStyle,
    goToCountryPickerScreen: () -> Unit,
    testTag: String,
    type: CountryPickerType
) {
    // Falls back to a default TextStyle when the input style sets none, so the alignment can still
    // be applied.
    val placeholderSpan = style.inputFieldStyle.textStyle ?: TextStyle()
    PickerField(
        state,
        style.copy(
            inputFieldStyle = style.inputFieldStyle.copy(
                textStyle = placeholderSpan.copy(
                    textAlign = when (type) {
                        // The when is exhaustive over both picker types, so adding a type forces
                        // an alignment choice here.
                        CountryPickerType.Phone -> j_2.b.a()
                        CountryPickerType.Address -> j_2.b.f()
                    }
                )
            )
        ),
        goToCountryPickerScreen,
        testTag
    )
}
