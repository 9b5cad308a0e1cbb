package app.cart.promotions

/** Where the cart stands with a promotion: not concerned, on its way, or just applied. */
enum class PromotionState {
    NONE,
    IN_PROGRESS,
    APPLIED_TOAST
}
