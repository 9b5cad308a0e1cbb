/*
 * Holds the list of states or provinces for a country picker, along with its view styling. The
 * constructor runs every style through the injected mappers once to build viewState. It also
 * exposes the current list through states, which starts as the full list for the given country.
 * setSearchQuery and setCountry both rebuild that list from the full country lists in the
 * companion, so filters never stack. The search field's trailing icon clears the query through the
 * same setSearchQuery path.
 */
package address.state

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.style.InputFieldStyle
import app.ui.style.TextLabelStyle
import app.ui.style2.InputFieldViewStyle
import app.ui.style2.TextLabelViewStyle
import base.BaseViewModel
import com.garvatro.address.model.Canada
import com.garvatro.address.model.InputFieldViewItem
import com.garvatro.address.model.State
import com.garvatro.address.model.StatePickerStyle
import com.garvatro.address.model.StatePickerViewState
import com.garvatro.address.model.TextLabelViewItem
import com.garvatro.address.model.US
import com.garvatro.components.interfaces.model.contact.Country
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import mapper.AddressFieldMapper
import textfield.mapper.TextLabelStateMapper
import ui.state.InputFieldState

internal class StatePickerViewModel(
    inputFieldStateMapper: AddressFieldMapper<InputFieldStyle, InputFieldState>,
    inputFieldStyleMapper: AddressFieldMapper<InputFieldStyle, InputFieldViewStyle>,
    textLabelStyleMapper: AddressFieldMapper<TextLabelStyle, TextLabelViewStyle>,
    textLabelStateMapper: TextLabelStateMapper,
    style: StatePickerStyle,
    country: Country?,
) : BaseViewModel() {

    /**
     * Compose state rather than a flow, since only setSearchQuery and setCountry read it; a null
     * country yields an empty list.
     */
    private val selectedCountry = mutableStateOf(country)
    private val statesFlow = MutableStateFlow(statesFor(country))
    /**
     * Copy of the style whose search field trailing icon, when one is set, clears the query on
     * click; a null icon style stays null. The lambda touches viewState only when clicked, which
     * is after construction has finished.
     */
    private val pickerStyle = style.copy(
        searchFieldStyle = style.searchFieldStyle.let {
            it.copy(
                trailingIconStyle = it.trailingIconStyle?.copy(
                    onClick = { clearSearchQuery() },
                ),
            )
        },
    )

    val viewState = StatePickerViewState(
        searchField = InputFieldViewItem(
            style = inputFieldStyleMapper.map(style = pickerStyle.searchFieldStyle).let {
                // Adds 16 dp horizontal and 12 dp vertical padding after whatever modifier the
                // mapper produced.
                it.copy(
                    modifier = it.modifier
                        .padding(
                            horizontal = 16.dp, vertical = 12.dp,
                        ),
                )
            },
            state = inputFieldStateMapper.map(style = pickerStyle.searchFieldStyle),
        ),
        titleField = TextLabelViewItem(
            state = textLabelStateMapper.map(style = style.topAppBarViewStyle.titleStyle),
            style = textLabelStyleMapper.map(style = style.topAppBarViewStyle.titleStyle),
        ),
        nameStyle = textLabelStyleMapper.map(style = pickerStyle.nameStyle),
        isoCodeStyle = textLabelStyleMapper.map(style = pickerStyle.isoCodeStyle),
        noSearchFoundTitle = TextLabelViewItem(
            style = textLabelStyleMapper.map(style = pickerStyle.notFoundViewTitleStyle),
            state = textLabelStateMapper.map(style = pickerStyle.notFoundViewTitleStyle),
        ),
        noSearchFoundSubtitle = TextLabelViewItem(
            style = textLabelStyleMapper.map(
                style = pickerStyle.notFoundViewSubtitleStyle,
            ),
            state = textLabelStateMapper.map(style = pickerStyle.notFoundViewSubtitleStyle),
        ),
        topAppBarStyle = pickerStyle.topAppBarViewStyle,
        containerColor = Color(pickerStyle.containerColor),
        selectedRadioButtonColor = Color(pickerStyle.selectedRadioButtonColor),
        unSelectedRadioButtonColor = Color(pickerStyle.unSelectedRadioButtonColor),
    )

    val states: StateFlow<List<State>> = statesFlow
    val containerColor = viewState.containerColor

    /**
     * Only US and CA have lists; any other country, or null, gives an empty list, so the picker
     * has nothing to choose.
     */
    private fun statesFor(country: Country?): List<State> = when (country) {
        Country.US -> usStates
        Country.CA -> canadaStates
        else -> emptyList()
    }

    private fun clearSearchQuery() {
        setSearchQuery(query = "")
    }

    fun setSearchQuery(query: String) {
        // Writes the text into the search field state, so the field also shows an empty query when
        // the clear icon triggered this call.
        viewState.searchField.state.text.value = query

        statesFlow.update {
            // Filters the full country list, not the current flow value, so widening a query
            // brings entries back. A state matches when its code or display name contains the
            // query ignoring case. A blank query such as three spaces restores the full list.
            if (query.isNotBlank() && query.isNotEmpty()) {
                statesFor(country = selectedCountry.value).filter { state ->
                    state.code.contains(other = query, ignoreCase = true) ||
                        state.displayName.contains(other = query, ignoreCase = true)
                }
            } else {
                statesFor(country = selectedCountry.value)
            }
        }
    }

    fun setCountry(country: Country) {
        // The same country is a no-op, which keeps any active filter; a new country replaces the
        // list with its full, unfiltered list.
        if (selectedCountry.value != country) {
            selectedCountry.value = country
            statesFlow.update { statesFor(country = country) }
        }
    }

    companion object {
        /**
         * Built on first access and shared by every instance.
         */
        private val usStates by lazy { getUsStates() }

        private fun getUsStates(): List<State> = US.entries

        private val canadaStates by lazy { getCanadaStates() }

        private fun getCanadaStates(): List<State> = Canada.entries
    }
}
