/*
 * Draws one saved credit card: a brand icon, the brand name, and a masked number with its expiry.
 * The companion object holds pure formatters from CreditCard to display values. A tap on the card
 * is reported only in select mode, while delete is always reported. setData marks the card
 * selected when it matches PaymentMethodRepository's selectedCardFlow.
 */
package com.renravia.labellevie.ui.pages.paymentmethod.creditcard

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.resources2.DrawableRes as DrawableIds
import app.ui.binding.CreditCardItemBinding
import com.renravia.labellevie.data.repositories.PaymentMethodRepository
import com.renravia.labellevie.domain.entities.CreditCard

class CreditCardView(context: Context) : RelativeLayout(context) {
    interface CreditCardViewListener {
        fun onCardTapped()
        fun onDeleteRequested()
    }

    companion object CreditCardFormatter {
        /**
         * Spaces are removed and the result is matched exactly, including case. "american express"
         * gives the Amex icon, but "Visa" and a null brand get the default icon.
         */
        fun brandIconRes(creditCard: CreditCard): Int {
            val brand = creditCard.brand.orEmpty()
            return when (brand.replace(" ", "")) {
                "americanexpress" -> DrawableIds.ic_static_card_american_express
                "visa" -> DrawableIds.ic_static_card_visa
                "mastercard" -> DrawableIds.ic_static_card_mastercard
                else -> DrawableIds.ic_static_card_default
            }
        }

        fun formatBrandName(creditCard: CreditCard): String {
            val brand = creditCard.brand.orEmpty()
            // Splits on single spaces and capitalizes each word's first letter, so "american
            // express" becomes "American Express". A null brand gives an empty string.
            return brand.split(" ").map { it.capitalize() }.joinToString(" ")
        }

        fun formatMaskedNumber(creditCard: CreditCard): String {
            // Month and year are inserted as they are, with no padding, after lastFour.
            return "...## ${creditCard.lastFour} - Expire le ${creditCard.expMonth}/${creditCard.expYear}"
        }
    }

    private val binding = CreditCardItemBinding.inflate(LayoutInflater.from(context), this, true)
    var listener: CreditCardViewListener? = null
    private var selectMode = false

    init {
        binding.root.setOnClickListener {
            if (selectMode) {
                listener?.onCardTapped()
            }
        }
        // Delete is forwarded whether or not the view is in select mode.
        binding.deleteButton.setOnClickListener {
            listener?.onDeleteRequested()
        }
    }

    fun setData(creditCard: CreditCard) {
        val selectedCard = PaymentMethodRepository.selectedCardFlow.value
        // This sets the inflated root's selected state. CreditCardListAdapter sets this view's own
        // isSelected separately after setData.
        binding.root.isSelected = selectedCard != null && creditCard.id == selectedCard.id
        binding.brandIcon.setImageResource(CreditCardFormatter.brandIconRes(creditCard))
        binding.brandName.text = CreditCardFormatter.formatBrandName(creditCard)
        binding.maskedNumber.text = CreditCardFormatter.formatMaskedNumber(creditCard)
    }

    /**
     * Stores the flag for tap handling and swaps the background to show the mode.
     */
    fun setSelectMode(value: Boolean) {
        selectMode = value
        if (value) {
            binding.root.setBackgroundResource(DrawableIds.bg_selected)
        } else {
            binding.root.setBackgroundResource(DrawableIds.bg_default)
        }
    }
}
