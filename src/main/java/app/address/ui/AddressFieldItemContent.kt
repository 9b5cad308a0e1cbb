/*
 * Draws one row of the address form inside a lazy list, choosing the input widget from the kind of
 * item at the given index. Phone items get a combined phone and country block. Country fields open
 * the address country picker. State fields become a picker button or plain text depending on
 * useStatePicker, and zip fields a digits field or text depending on numericZip. Every other field
 * is a text field tagged with its name. Text edits return through onValueChange with the row index
 * as the field id, so callers must map indices back to the same items list.
 */
package app.address.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.testTag
import com.garvatro.address.model.AddressEditScreenStyle
import com.garvatro.address.model.AddressFieldItem
import com.garvatro.address.model.CountryPickerType
import com.garvatro.components.interfaces.model.AddressField

/**
 * Holds the row data and every callback, so the same content can be invoked for any index without
 * capturing per-row state.
 */
internal class AddressFieldItemContent(
    private val items: List<AddressFieldItem>,
    private val onValueChange: (Int, String) -> Unit,
    private val onFieldSelected: (CountryPickerType) -> Unit,
    private val useStatePicker: Boolean,
    private val onStateClick: () -> Unit,
    private val style: AddressEditScreenStyle,
    private val numericZip: Boolean
) {

    /**
     * The index must lie within items, because it is used both to fetch the row and as the id
     * passed to onValueChange.
     */
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // Phone rows are matched before looking at the field, so a phone item never reaches the
        // per-field branches; both picker callbacks tag the request with Phone or Address so one
        // handler can serve both pickers.
        when (val item = items[index]) {
            is AddressFieldItem.Phone -> CountryStateFields(
                shortFieldId = index,
                phoneState = item.state,
                phoneStyle = item.style,
                countryState = item.countryState,
                countryStyle = item.countryStyle,
                onValueChange = onValueChange,
                onFieldSelected = { onFieldSelected(CountryPickerType.Phone) }
            )

            else -> when (val field = item.field) {
                is AddressField.Country -> countryPickerButton(
                    item.state,
                    item.style,
                    { onFieldSelected(CountryPickerType.Address) },
                    "address_country_picker",
                    CountryPickerType.Address
                )

                is AddressField.State -> if (useStatePicker) AddressStateFieldScreen(
                    item.state,
                    item.style,
                    { onStateClick() },
                    style.statePickerFieldDefaultText
                ) else {
                    // Without the picker, the state field is shown as free text: its trailing icon
                    // and placeholder are cleared on copies, so the item's own state and style
                    // stay as they were.
                    AddressTextField(
                        shortFieldId = index,
                        state = item.state.copy(
                            inputFieldState = item.state.inputFieldState.copy(
                                trailingIcon = null
                            )
                        ),
                        style = item.style.copy(
                            inputFieldStyle = item.style.inputFieldStyle.copy(
                                placeholder = null
                            )
                        ),
                        onValueChange = onValueChange
                    )
                }

                is AddressField.Zip -> if (numericZip) numberOnlyZipField(
                    index,
                    item.state,
                    item.style,
                    onValueChange
                ) else AddressTextField(
                    shortFieldId = index,
                    state = item.state,
                    style = item.style.copy(
                        inputFieldStyle = item.style.inputFieldStyle.copy(
                            modifier = item.style.inputFieldStyle.modifier
                                .testTag(item.field.name.name)
                        )
                    ),
                    onValueChange = onValueChange
                )

                else -> AddressTextField(
                    shortFieldId = index,
                    state = item.state,
                    style = item.style.copy(
                        inputFieldStyle = item.style.inputFieldStyle.copy(
                            modifier = item.style.inputFieldStyle.modifier
                                .testTag(item.field.name.name)
                        )
                    ),
                    onValueChange = onValueChange
                )
            }

        }
    }
}
