/*
 * Renders one selectable country row with the country's emoji, an optional dialing code, the
 * country name and a radio button that mirrors `checked`. The emoji, name and dialing code are
 * each computed once and held in state, then handed to `TextLabel` through a `TextLabelState`. The
 * radio has no click handler of its own, so taps anywhere on the row go through the box's
 * `clickable` and reach `onClick`.
 */
package app.address.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ui.state.TextLabelState
import app.ui.style2.TextLabelViewStyle
import app.ui.text.TextLabel
import com.garvatro.address.utils.Utils
import com.garvatro.components.interfaces.model.contact.Country

@Composable
fun CountryItem(
    country: Country,
    checked: Boolean,
    showDialingCode: Boolean = false,
    onClick: () -> Unit,
    emojiStyle: TextLabelViewStyle,
    countryNameStyle: TextLabelViewStyle,
    dialingCodeStyle: TextLabelViewStyle,
    withPlus: Boolean,
    checkedThumbColor: Color,
    checkedTrackColor: Color,
) {
    // remember is keyed on country and withPlus, so these values are recomputed when the slot
    // receives a different country or withPlus.
    val emoji = remember(country) { mutableStateOf(country.emoji()) }
    // The dialing code also depends on `withPlus`, so toggling it alone refreshes this value while
    // the emoji and name stay cached.
    val dialingCode = remember(country, withPlus) { mutableStateOf(Utils.dialingCode(country, withPlus)) }
    val countryName = remember(country) { mutableStateOf(country.displayName()) }
    Box(
        modifier = Modifier
            .clickable {
                // Because the modifier covers the full-width box, the padding and spacing around
                // the labels are clickable too.
                onClick()
            }
            .fillMaxWidth(),
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            TextLabel(emojiStyle, TextLabelState(emoji))
            if (showDialingCode) {
                // When `showDialingCode` is false this label is left out entirely and the row
                // spacing closes up around it.
                TextLabel(dialingCodeStyle, TextLabelState(dialingCode))
            }
            // The country name takes the remaining width of the row
            TextLabel(
                countryNameStyle.copy(modifier = countryNameStyle.modifier.weight(1f)),
                TextLabelState(countryName)
            )
            // Passing a null `onClick` makes the radio display-only. The thumb color maps to the
            // selected color and the track color maps to the unselected color.
            RadioButton(
                selected = checked,
                onClick = null,
                colors = RadioButtonDefaults.colors(
                    selectedColor = checkedThumbColor,
                    unselectedColor = checkedTrackColor
                )
            )
        }
    }
}
