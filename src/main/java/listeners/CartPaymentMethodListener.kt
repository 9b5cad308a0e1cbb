package listeners

/**
 * Clicks of the cart's payment options: the card or Google Pay button, the meal-voucher (TR)
 * digital and paper options, and the paper line's action in the summary.
 */
interface CartPaymentMethodListener {
    fun onPrimaryMethodSelected()
    fun onTrDigitalSelected()
    fun onTrPaperSelected()
    fun onTrPaperActionClicked()
}
