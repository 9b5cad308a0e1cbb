/*
 * When invoked, calls CountryPickerViewModel.onSelected with an empty string and null.
 */
package app.address.ui

import app.address.picker.CountryPickerViewModel

class OnBottomSheetDismissedReference(
    private val receiver: CountryPickerViewModel
) : () -> Unit {

    override operator fun invoke() =
        receiver.onSelected("", null)
}
