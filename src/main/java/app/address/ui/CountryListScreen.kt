/*
 * Holds a country list together with its selection, search, back, style and enabled settings, and
 * shows it as a full-size lazy column inset by the caller's padding. Each row is drawn by
 * `AddressFieldItemContent`, which receives the whole list, every callback and setting, and its
 * own index rather than a single country.
 */
package app.address.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garvatro.address.model.AddressEditScreenStyle
import com.garvatro.components.interfaces.model.contact.Country

/**
 * Shows the countries in a lazy column padded by the given inner padding.
 */
class CountryListScreen(
    private val countries: List<Country>,
    private val onCountrySelected: (Country, Boolean) -> Unit,
    private val onSearchChanged: (String) -> Unit,
    private val showHeader: Boolean,
    private val onBack: () -> Unit,
    private val style: AddressEditScreenStyle,
    private val enabled: Boolean
) {
    @Composable
    fun Content(innerPadding: PaddingValues) {
        LazyColumn(modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)) {
            // One slot is created per country, keyed only by position, so an empty list shows
            // nothing. The index is what tells `AddressFieldItemContent` which entry to draw.
            items(countries.size) { index ->
                AddressFieldItemContent(
                    countries,
                    onCountrySelected,
                    onSearchChanged,
                    showHeader,
                    onBack,
                    style,
                    enabled,
                    index
                )
            }
        }
    }
}
