package payment

/**
 * The payment method chosen on the cart screen.
 */
enum class UiPaymentMethod {
    NONE,
    CREDIT_CARD,
    GOOGLE_PAY,
    TR_DIGITAL_EDENRED,
    TR_DIGITAL_PAYGREEN_BIMPLY,
    TR_DIGITAL_PAYGREEN_RESTOFLASH,
    TR_DIGITAL_PAYGREEN_UP,
    TR_DIGITAL_PAYGREEN_SWILE,
    TR_DIGITAL_PAYGREEN_SODEXO
}
