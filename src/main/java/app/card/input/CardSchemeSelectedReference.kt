/*
 * Lets a CardNumberViewModel be passed as a function, forwarding each chosen CardScheme to
 * onCardSchemeSelected.
 */
package app.card.input

import card.number.ui.CardNumberViewModel
import db.CardScheme

internal class CardSchemeSelectedReference(private val receiver: CardNumberViewModel) : (CardScheme) -> Unit {

    override fun invoke(p1: CardScheme) {
        receiver.onCardSchemeSelected(p1)
    }
}
