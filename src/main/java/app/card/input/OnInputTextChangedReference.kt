/*
 * A function object that forwards each text change to the receiver's onInputTextChanged.
 */
package app.card.input

class OnInputTextChangedReference(
    private val receiver: BaseCardInputViewModel
) : (String) -> Unit {
    override fun invoke(text: String) =
        receiver.onInputTextChanged(text)
}
