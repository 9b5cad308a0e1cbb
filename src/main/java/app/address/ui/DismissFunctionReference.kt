/*
 * A no-argument function that resets the wrapped view model's search query to an empty string.
 */
package app.address.ui

import address.state.StatePickerViewModel

internal class DismissFunctionReference(
    private val receiver: StatePickerViewModel
) : () -> Unit {
    override fun invoke() {
        receiver.setSearchQuery("")
    }
}
