/*
 * Function object that forwards each (Int, String) call unchanged to
 * AddressEditViewModel.onFieldValueChange.
 */
package app.address.ui

import app.address.edit2.AddressEditViewModel

class FieldValueChangeReference(
    private val receiver: AddressEditViewModel
) : (Int, String) -> Unit {

    override operator fun invoke(p1: Int, p2: String) =
        receiver.onFieldValueChange(p1, p2)
}
