package paygreen

/**
 * How the meal-voucher provider's hosted payment page ended.
 */
enum class PaygreenEvent {
    PAY_GREEN_PAYMENT_SUCCESS,
    PAY_GREEN_PAYMENT_FAIL
}
