/*
 * Draws one selectable row of a state list. The row shows the state's code, then its name across
 * the remaining width, then a radio button that marks whether it is selected. The whole row is the
 * click target, so a tap anywhere on it calls onClick.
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
import app.checkout.ui.TextBlock
import app.ui.style2.TextLabelViewStyle
import com.garvatro.address.model.State
import ui.state.TextLabelState

@Composable
internal fun StateItem(
    state: State,
    isSelected: Boolean,
    onClick: () -> Unit,
    nameStyle: TextLabelViewStyle,
    codeStyle: TextLabelViewStyle,
    selectedColor: Color,
    unselectedColor: Color
) {
    Box(
        modifier = Modifier
            .clickable { onClick() }
            .fillMaxWidth(),
        contentAlignment = Alignment.CenterStart
    ) {
        Row(
            modifier = Modifier
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The code label comes first and keeps its natural width.
            TextBlock(
                textDef = codeStyle,
                textState = TextLabelState(remember { mutableStateOf(state.code) })
            )
            // A weight of 1 makes the name take all the width left after the code and the radio
            // button. This pushes the button to the row's end.
            TextBlock(
                textDef = nameStyle.copy(modifier = nameStyle.modifier.weight(1f)),
                textState = TextLabelState(remember { mutableStateOf(state.displayName) })
            )
            // onClick is null, so the button takes no clicks of its own. Selection goes through
            // the surrounding Box's clickable, and the button only shows isSelected in the given
            // colors.
            RadioButton(
                selected = isSelected,
                onClick = null,
                colors = RadioButtonDefaults.colors(
                    selectedColor = selectedColor,
                    unselectedColor = unselectedColor
                )
            )
        }
    }
}
