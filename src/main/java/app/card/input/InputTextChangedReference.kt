/*
 * Lets a CardNumberViewModel be passed as a function that forwards raw text to onInputTextChanged.
 */
package app.card.input

import card.number.ui.CardNumberViewModel

internal class InputTextChangedReference(private val receiver: CardNumberViewModel) : (String) -> Unit {

    override fun invoke(p1: String) {
        receiver.onInputTextChanged(p1)
    }
}
