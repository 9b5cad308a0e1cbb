package app.domain

/**
 * Meal-voucher providers paid through their own web page rather than a card.
 */
enum class TrProviderType {
    EDENRED,
}
