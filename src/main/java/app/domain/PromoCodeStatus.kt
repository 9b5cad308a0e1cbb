package app.domain

/**
 * Whether a promo code can still be used.
 */
enum class PromoCodeStatus {
    AVAILABLE,
}
