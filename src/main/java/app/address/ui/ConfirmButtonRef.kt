/*
 * Binds an AddressEditViewModel as a no-argument callback. Invoking it casts the receiver and
 * calls onConfirmButtonClick, so a receiver of any other type throws ClassCastException.
 */
package app.address.ui

import app.address.edit2.AddressEditViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

class ConfirmButtonRef(viewModel: Any?) : FunctionReferenceImpl(
    0,
    viewModel,
    AddressEditViewModel::class.java,
    "onConfirmButtonClick",
    "onConfirmButtonClick()V",
    0
), () -> Unit {
    override fun invoke() {
        (receiver as AddressEditViewModel).onConfirmButtonClick()
    }
}
