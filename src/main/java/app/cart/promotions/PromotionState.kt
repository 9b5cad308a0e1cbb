package app.cart.promotions

/**
 * What a promotion banner shows for a product: nothing, the progress towards the promotion, or the
 * applied-promotion toast.
 */
enum class PromotionState {
    NONE,
    IN_PROGRESS,
    APPLIED_TOAST
}
