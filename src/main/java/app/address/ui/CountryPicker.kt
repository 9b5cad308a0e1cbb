/*
 * Shows a country picker by passing the list, query and dismiss callbacks to a generic picker
 * screen, which labels each country by dialing code and name and draws a selectable row for it.
 */
package app.address.ui

import androidx.compose.runtime.Composable
import com.garvatro.address.model.CountryPickerType
import com.garvatro.address.model.CountryPickerViewState
import com.garvatro.components.interfaces.model.contact.Country

internal fun countryLabel(
    country: Country
): String {
    // The two parts are joined with no separator, so a dialing code "+44" followed by a name
    // "Spain" gives "+44Spain".
    return "${country.dialingCode}${country.displayName()}"
}

@Composable
internal fun CountryPicker(
    country: Country?,
    filteredCountries: List<Country>,
    onQueryChanged: (query: String) -> Unit,
    onCountrySelected: (country: Country) -> Unit,
    onDismiss: () -> Unit,
    type: CountryPickerType,
    state: CountryPickerViewState
) {
    PickerScreenContent(
        select = country,
        filteredItems = filteredCountries,
        onQueryChanged = onQueryChanged,
        onDismiss = onDismiss,
        labelFactory = ::countryLabel,
        state = state
    ) {
        CountryPickerItem(
            country = it,
            type = type,
            onCountrySelected = onCountrySelected,
            state = state
        )
    }
}
