package app.domain

/**
 * Meal-voucher providers paid through their own web page rather than a card.
 */
enum class TrProviderType {
    EDENRED;

    /**
     * The provider's name as the API and the provider choice compare it.
     */
    override fun toString(): String = name.lowercase()
}
