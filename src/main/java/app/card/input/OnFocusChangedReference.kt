/*
 * A function object that forwards each focus change to the receiver's onFocusChanged.
 */
package app.card.input

class OnFocusChangedReference(
    private val receiver: BaseCardInputViewModel
) : (Boolean) -> Unit {
    override fun invoke(isFocused: Boolean) =
        receiver.onFocusChanged(isFocused)
}
