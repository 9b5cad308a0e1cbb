/*
 * Backs an address edit form: it builds one input item per address field and prefills the items
 * from the edit state. It tracks the selected country, dialing country and region, filters typed
 * text, and validates the fields before passing the assembled contact data to a completion
 * callback. Property initializers run top to bottom and read each other, so the edit state flow
 * must exist before the country flows, and the address country flow before the dialing country
 * flow. The init block starts two coroutines that send country changes to collectors holding this
 * view model.
 */
package app.address.edit2

import addressflow.CountryChangeCollector
import addressflow.CountryChangeFlow
import addressflow.PhoneCountryChangeCollector
import addressutils.CountryStateFactory
import addressutils.numericZipCountry
import addressutils.prefillFields
import addressutils.stateCountries
import addressutils.toContactData
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvatro.address.model.AddressEditScreenStyle
import com.garvatro.address.model.AddressEditState
import com.garvatro.address.model.AddressFieldItem
import com.garvatro.address.model.ButtonViewItem
import com.garvatro.address.model.Canada
import com.garvatro.address.model.State
import com.garvatro.address.model.TextLabelViewItem
import com.garvatro.address.model.US
import com.garvatro.address.model.validation.ValidationResult
import com.garvatro.address.model.validation.contract.AddressValidator
import com.garvatro.address.utils.Utils
import com.garvatro.components.interfaces.model.AddressField
import com.garvatro.components.interfaces.model.contact.ContactData
import com.garvatro.components.interfaces.model.contact.Country
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import mapper.AddressFieldMapper
import ui.state.InputComponentState
import vu.k0_2

/**
 * When onComplete is null, a valid submit still stores the assembled data in the edit state but
 * notifies no one.
 */
internal class AddressEditViewModel(
    initialState: AddressEditState,
    addressFieldMapper: AddressFieldMapper,
    val buttonViewItem: ButtonViewItem,
    val titleViewItem: TextLabelViewItem,
    private val addressValidator: AddressValidator,
    private val onComplete: ((ContactData?) -> Unit)?,
    private val rtl: Boolean,
    val screenStyle: AddressEditScreenStyle,
) : ViewModel() {

    /**
     * Keys follow the order of initialState.fields because associate keeps insertion order; if two
     * fields share a name, the later mapped item replaces the earlier one under that key. The
     * fieldItems initializer below forces this lazy value at once, so the mapping runs during
     * construction.
     */
    val fieldItemsByName: Map<AddressField.Companion.Name, AddressFieldItem> by lazy(LazyThreadSafetyMode.NONE) {
        initialState.fields.associate { field ->
            field.name to addressFieldMapper.map(field)
        }
    }

    /**
     * onFieldChanged indexes into this list, so an index follows the map's order, which differs
     * from the raw field list when names repeat.
     */
    val fieldItems: List<AddressFieldItem> = fieldItemsByName.values.toList()

    private val editState = MutableStateFlow(initialState)

    private val currentEditState = editState

    private val countryFlow = MutableStateFlow(
        CountryStateFactory.resolve(currentEditState.value.prefilledData?.address?.country),
    )
    val countryState: StateFlow<Country> = countryFlow

    private val phoneCountryFlow = MutableStateFlow(
        CountryStateFactory.resolve(currentEditState.value.prefilledData?.phone?.country ?: countryState.value),
    )
    val phoneCountryState: StateFlow<Country> = phoneCountryFlow

    /**
     * Before the upstream flow emits, the value is whether the prefilled country is one of
     * stateCountries().
     */
    val countryOptions: StateFlow<Boolean> = CountryChangeFlow(countryState).stateIn(
        scope = viewModelScope,
        started = k0_2.a.c(),
        initialValue = countryState.value in stateCountries(),
    )

    /**
     * Looks up the prefilled state code only among US or Canada entries; any other country, or a
     * code with no match, leaves no selection.
     */
    val selectedState = mutableStateOf<State?>(
        when (countryState.value) {
            Country.UNITED_STATES_OF_AMERICA ->
                US.entries.firstOrNull {
                    it.code == initialState.prefilledData?.address?.state
                }

            Country.CANADA ->
                Canada.entries.firstOrNull {
                    it.code == currentEditState.value.prefilledData?.address?.state
                }

            else -> null
        },
    )

    init {
        // Prefill fields with existing values
        currentEditState.value.prefilledData?.let { prefilled ->
            prefillFields(fieldItemsByName, prefilled)
        }
        // Button enabled by default
        buttonViewItem.state.isEnabled.value = true

        // Each collection runs until viewModelScope is cancelled, so each needs its own coroutine;
        // with one launch the second collect would never start.
        viewModelScope.launch { collectCountryChanges() }
        viewModelScope.launch { collectPhoneCountryChanges() }
    }

    private fun formatCountry(country: Country): String = if (rtl) {
        "${country.displayName()}  ${country.emoji()}"
    } else {
        "${country.emoji()}  ${country.displayName()}"
    }

    private fun formatDialingCode(country: Country): String = if (rtl) {
        "\u200E${Utils.dialingCode(country, addPlus = false)}  ${country.emoji()}"
    } else {
        "${country.emoji()}  ${Utils.dialingCode(country, addPlus = false)}"
    }

    /**
     * Only Standard items are written; a missing name or any other item kind is skipped without
     * error.
     */
    private fun setFieldValue(name: AddressField.Companion.Name, value: String) {
        (fieldItemsByName[name] as? AddressFieldItem.Standard)
            ?.state
            ?.inputFieldState
            ?.text
            ?.value = value
    }

    // Never returns: the selected country flow is collected for the lifetime of the scope.
    private suspend fun collectCountryChanges() {
        countryFlow.collect(CountryChangeCollector(this))
    }

    // Never returns: the dialing country flow is collected for the lifetime of the scope.
    private suspend fun collectPhoneCountryChanges() {
        phoneCountryFlow.collect(PhoneCountryChangeCollector(this))
    }

    fun clampZipInput(value: String, inputComponentState: InputComponentState): String =
        when {
            // Input longer than 9 characters is refused by returning the current text; otherwise
            // every non-digit is removed, so "123-45" becomes "12345". The length check runs
            // before stripping, so "12345-6789" (10 characters) is refused even though it holds
            // only 9 digits.
            value.length > 9 -> inputComponentState.inputFieldState.text.value
            else -> value.replace(DIGITS_REGEX, "")
        }

    fun onCountrySelected(country: Country) {
        countryFlow.update { country }
        // State and zip values depend on the country, so both texts are cleared when the country
        // changes.
        setFieldValue(AddressField.Companion.Name.State, "")
        setFieldValue(AddressField.Companion.Name.Zip, "")
    }

    fun confirmStateSelection(state: State) {
        // The field shows the display name, while selectedState keeps the State itself for
        // publishPrefilledData.
        setFieldValue(AddressField.Companion.Name.State, state.displayName)
        selectedState.value = state
    }

    /**
     * Validates every non-country field and marks failures on the field states.
     * When every field is valid, publishes the entered data and calls [onComplete].
     */
    fun validateAndSubmit() {
        var allValid = true
        fieldItems.forEach { item ->
            if (item.field is AddressField.Country) return@forEach
            val value = item.state.inputFieldState.text.value
            val effectiveField = if (item.field is AddressField.Zip &&
                countryState.value == numericZipCountry()
            ) {
                // For the numeric-zip country, the zip keeps its optional flag but is marked to
                // skip validation; the validator's handling of that flag decides the result.
                AddressField.Zip(isOptional = item.field.isOptional, ignoreValidation = true)
            } else {
                item.field
            }
            val result = addressValidator.validateField(effectiveField, value)
            // Every field is validated even after a failure, so all errors show at once.
            applyValidation(item, result)
            if (result is ValidationResult.Failure) allValid = false
        }
        if (allValid) {
            // Must run before onComplete, which reads the prefilled data this call has just
            // stored.
            publishPrefilledData()
            onComplete?.invoke(currentEditState.value.prefilledData)
        }
    }

    fun onFieldChanged(index: Int, value: String) {
        val item = fieldItems[index]
        // Editing a field hides its error until the next validation.
        item.state.inputFieldState.isError.value = false
        item.state.errorState.isVisible.value = false
        item.state.inputFieldState.text.value = when {
            // Phone items keep digits only; zip input for the numeric-zip country goes through
            // clampZipInput.
            item is AddressFieldItem.Phone -> value.replace(DIGITS_REGEX, "")
            item.field is AddressField.Zip &&
                countryState.value == numericZipCountry() -> clampZipInput(value, item.state)
            else -> value
        }
    }

    fun applyValidation(field: AddressFieldItem, result: ValidationResult<*>) {
        val isError = result is ValidationResult.Failure
        val errorText = (result as? ValidationResult.Failure)?.error?.message.orEmpty()
        field.state.inputFieldState.isError.value = isError
        field.state.errorState.isVisible.value = isError
        // A failure without a message keeps the previous error text; a success leaves the text in
        // place but hides it.
        if (errorText.isNotEmpty()) field.state.errorState.text.value = errorText
    }

    /**
     * Assembles the current field values into [ContactData] and stores them
     * as the prefilled data of the edit state.
     */
    fun publishPrefilledData() {
        val assembled = toContactData(
            items = fieldItemsByName,
            selectedDialingCountry = phoneCountryFlow.value,
            selectedCountry = countryFlow.value,
            selectedState = selectedState.value,
        )
        // copy replaces only prefilledData and keeps the rest of the edit state.
        editState.update { it.copy(prefilledData = assembled) }
    }

    fun selectPhoneCountry(value: Country) {
        phoneCountryFlow.update { value }
    }

    private companion object {
        /**
         * Matches any character outside 0-9, so replacing matches with "" keeps only the digits.
         */
        val DIGITS_REGEX: Regex = Regex("[^0-9]")
    }
}
