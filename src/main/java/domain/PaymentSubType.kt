package domain

/**
 * Meal-voucher providers, as the bootstrap config's payment sub types name them.
 */
enum class PaymentSubType {
    SODEXO,
    BIMPLY,
    SWILE,
    RESTOFLASH,
    UP,
}
