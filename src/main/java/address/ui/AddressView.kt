/*
 * Composes an address section whose checkbox decides whether an embedded address component is
 * drawn. AddressView gets an AddressViewModel per key and collects its visible and focused flows.
 * It hands them, with label styling and colors, to the stateless AddressContent. Toggles flow back
 * only through setVisibility, so the view model stays the single source of the visible flag.
 */
package address.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.checkout.ui.showTextField
import app.ui.style2.TextLabelViewStyle
import com.garvatro.address.AddressComponent
import injection.Injector
import ui.state.TextLabelState

@Composable
fun AddressView(
    injector: Injector,
    key: String,
) {
    // The key scopes the instance to this AddressView: two views with different keys in the same
    // owner get separate view models, while views with the same key share one.
    val addressViewModel: AddressViewModel = viewModel(
        factory = AddressViewModelFactory(injector),
        key = "AddressViewModel-$key",
    )

    AddressContent(
        isVisible = addressViewModel.visible.collectAsState().value,
        isFocused = addressViewModel.focused.collectAsState().value,
        onVisibilityChange = addressViewModel::setVisibility,
        labelStyle = addressViewModel.labelStyle,
        labelState = addressViewModel.labelState,
        component = addressViewModel.addressComponent,
        colorPrimary = addressViewModel.colorTokens?.colorPrimary ?: 0xFF000000,
        colorAction = addressViewModel.colorTokens?.colorAction ?: 0xFF186AFF,
    )
}

@Composable
private fun AddressContent(
    isVisible: Boolean,
    isFocused: Boolean,
    onVisibilityChange: (Boolean) -> Unit,
    labelStyle: TextLabelViewStyle,
    labelState: TextLabelState,
    component: AddressComponent?,
    colorPrimary: Long,
    colorAction: Long,
) {
    // A tap anywhere in the column flips visibility, even when the checkbox row is hidden because
    // the field is not focused.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp, end = 16.dp)
            .clickable { onVisibilityChange(!isVisible) },
        verticalArrangement = Arrangement.Top,
    ) {
        if (isFocused) {
            Row(
                modifier = Modifier.padding(start = 2.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // onCheckedChange forwards the new checked value, which equals the !isVisible the
                // column click sends, so both paths agree.
                Checkbox(
                    checked = isVisible,
                    onCheckedChange = { onVisibilityChange(it) },
                    colors = CheckboxDefaults.colors(
                        checkedColor = Color(colorAction),
                        uncheckedColor = Color(colorPrimary),
                    ),
                )
                showTextField(
                    style = labelStyle,
                    state = labelState,
                )
            }
        }
        // The address component is shown only while the checkbox is unchecked
        if (!isVisible) {
            Box(
                modifier = Modifier
                    .padding(start = 16.dp),
            ) {
                // A null component leaves the padded box empty.
                component?.Render()
            }
        }
    }
}
