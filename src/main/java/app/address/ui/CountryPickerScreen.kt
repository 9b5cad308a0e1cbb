/*
 * Shows the country picker as a sheet for one CountryPickerType. CountryPickerScreen reads
 * viewModel.selectedState, builds a test tag from the type, and hands pickerSheet a dismiss
 * reference to the view model, the nav controller, the phone country state and a
 * CountryPickerScreenContent body. The lambda given to the result of screenComposer.k() calls
 * CountryPickerScreenUpdate with the same arguments and bit 0 of changed set.
 */
package app.address.ui

import app.address.picker.CountryPickerViewModel
import com.garvatro.address.model.CountryPickerType
import com.garvatro.address.model.Fixtures
import com.garvatro.components.interfaces.model.contact.Country
import f1.c_2
import l7.r_2
import x0.k2_2
import x0.l_2
import x0.n3_2

fun CountryPickerScreenUpdate(
    viewModel: CountryPickerViewModel,
    navController: r_2,
    type: CountryPickerType,
    country: Country?,
    onCountrySelected: (Country) -> Unit,
    changed: Int,
    composer: l_2,
    force: Int,
) {
    CountryPickerScreen(
        viewModel,
        navController,
        type,
        country,
        onCountrySelected,
        composer,
        k2_2.a(changed or 1)
    )
}

fun CountryPickerScreen(
    viewModel: CountryPickerViewModel,
    navController: r_2,
    type: CountryPickerType,
    country: Country?,
    onCountrySelected: (Country) -> Unit,
    composer: l_2,
    changed: Int,
) {
    val screenComposer = composer.h(888450533)
    // This value reaches CountryPickerScreenContent as its state, and that class reads it as the
    // list of countries to show.
    val countries = n3_2.b(viewModel.selectedState, null, screenComposer, 8, 1)
    val testTag = Fixtures.createCountryPickerScreenTestTag(type)
    pickerSheet(
        CountryPickerDismissRef(viewModel),
        navController,
        viewModel.phoneCountryState,
        testTag,
        c_2.e(
            -1204691286,
            true,
            CountryPickerScreenContent(viewModel, country, onCountrySelected, type, countries),
            screenComposer,
            54
        ),
        screenComposer,
        24640
    )
    screenComposer.k()?.a { nextComposer, force ->
        CountryPickerScreenUpdate(viewModel, navController, type, country, onCountrySelected, changed, nextComposer, force)
    }
}
