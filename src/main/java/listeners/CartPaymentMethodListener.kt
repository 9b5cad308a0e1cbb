package listeners

/** Choices made in the cart's payment-method and summary sections. */
interface CartPaymentMethodListener {
    fun onChangePaymentMethod()
    fun onChangeTrDigitalPayment()
    fun onTrPaperSelected()
    fun onTrPaperActionClicked()
}
