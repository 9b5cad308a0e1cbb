/*
 * Fills the country picker sheet: it takes the sheet's dismiss callback, keeps two lambdas tied to
 * it, and passes the country list, query handling and view state to updateCountryPicker. Selecting
 * a country reports it to onCountrySelected and then dismisses. The separate dismiss lambda only
 * dismisses, and both lambdas are rebuilt when the dismiss slot of flags reads 4.
 */
package app.address.ui

import app.address.picker.CountryPickerViewModel
import app.ui.style2.InputFieldViewStyle
import app.ui.style2.TextLabelViewStyle
import com.garvatro.address.model.CountryPickerType
import com.garvatro.components.interfaces.model.contact.Country
import app.ui.style.TextLabelStyle
import ui.state.InputFieldState
import ui.state.TextLabelState
import x0.l_2
import x0.y3_2

class CountryPickerScreenContent(
    @JvmField val viewModel: CountryPickerViewModel,
    @JvmField val country: Country?,
    @JvmField val onCountrySelected: (Country) -> Unit,
    @JvmField val pickerType: CountryPickerType,
    @JvmField val state: y3_2,
) : (() -> Unit, l_2, Int) -> Unit {

    fun content(dismissBottomSheet: () -> Unit, composer: l_2, changed: Int) {
        var flags = changed
        if ((flags and 0xe) == 0) {
            // The dismiss callback uses the lowest slot; if the caller left it at zero, it becomes
            // 4 when composer.C reports a change and 2 otherwise.
            flags = flags or (if (composer.C(dismissBottomSheet)) 4 else 2)
        }
        // Nothing changed and the composer allows skipping
        if ((flags and 0x5b) == 18 && composer.i()) {
            composer.I()
            return
        }
        // The element type is not checked, and a value that is not a List throws
        // ClassCastException.
        val countries = state.value as List<*>
        val viewState = viewModel.viewState
        val selectedCountry = country
        val model = viewModel
        val type = pickerType
        // Each query is forwarded together with the pickerType captured at this call.
        val onQueryChanged: (String) -> Unit = { query -> model.onQueryChanged(query, type) }
        composer.U(-1933343362)
        // A changed dismiss callback invalidates both stored lambdas below, since each one
        // captured the old callback.
        val dismissChanged = (flags and 0xe) == 4
        val selectionChanged = composer.T(onCountrySelected) or dismissChanged
        val select = onCountrySelected
        var rememberedSelection = composer.A()
        // onCountrySelected runs before dismissBottomSheet is called.
        if (selectionChanged || rememberedSelection === l_2.a.a()) {
            rememberedSelection = { selected: Country ->
                select(selected)
                dismissBottomSheet()
            }
            composer.r(rememberedSelection)
        }
        @Suppress("UNCHECKED_CAST")
        val onSelect = rememberedSelection as (Country) -> Unit
        composer.N()
        composer.U(-1933339216)
        var rememberedDismiss = composer.A()
        if (dismissChanged || rememberedDismiss === l_2.a.a()) {
            rememberedDismiss = { dismissBottomSheet() }
            composer.r(rememberedDismiss)
        }
        @Suppress("UNCHECKED_CAST")
        val onDismiss = rememberedDismiss as () -> Unit
        composer.N()
        val labelStyleStable = TextLabelViewStyle.`$stable`
        val fieldStable = InputFieldState.`$stable` or InputFieldViewStyle.`$stable`
        val labelStable = TextLabelState.`$stable`
        // The stable values are combined and moved up by 18 bits, and 0x40 is added to form the
        // flags for updateCountryPicker.
        updateCountryPicker(
            selectedCountry,
            countries,
            onQueryChanged,
            onSelect,
            onDismiss,
            pickerType,
            viewState,
            composer,
            ((labelStyleStable or (fieldStable or labelStable or labelStable or labelStable or labelStyleStable or
                TextLabelStyle.`$stable`)) shl 18) or 0x40,
        )
    }

    override fun invoke(dismissBottomSheet: () -> Unit, composer: l_2, changed: Int) {
        content(dismissBottomSheet, composer, changed)
    }
}
