/*
 * Lays out a phone-type country picker button and a styled text field side by side in one
 * full-width row. Each part is sized by a weight chosen from the screen width, with a minimum
 * width as a floor. Clicks on the country picker go to onCountryPickerClick, and text edits go to
 * onValueChange together with the field's index.
 */
package app.address.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.garvatro.address.model.CountryPickerType
import ui.state.InputComponentState
import app.ui.style2.InputComponentViewStyle

@Composable
fun CountryStateFields(
    index: Int,
    state: InputComponentState,
    style: InputComponentViewStyle,
    countryState: InputComponentState,
    countryStyle: InputComponentViewStyle,
    onValueChange: (Int, String) -> Unit,
    onCountryPickerClick: () -> Unit
) {
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    
    // Dynamic weights based on screen size
    val countryWeight = if (screenWidthDp < 360) 1.2f else 2f
    // Below 360dp the split is 1.2 to 3.8, which gives the country box 24% of the row. Otherwise
    // it is 2 to 3, which gives it 40%. The boxes still keep at least 80dp and 120dp.
    val stateWeight = if (screenWidthDp < 360) 3.8f else 3f
    
    Row(
        modifier = Modifier.Companion.fillMaxWidth()
    ) {
            // Country picker button
            Box(
                modifier = Modifier.Companion.weight(countryWeight).widthIn(min = 80.dp)
            ) {
                CountryPickerButton(
                    countryState,
                    countryStyle,
                    onCountryPickerClick,
                    "phone_country_picker",
                    CountryPickerType.Phone
                )
            }

            Box(
                modifier = Modifier.Companion.weight(stateWeight).widthIn(min = 120.dp)
            ) {
                StyledTextField(
                    index,
                    state,
                    style,
                    onValueChange
                )
            }
    }
}
