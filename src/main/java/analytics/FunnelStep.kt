package analytics

/**
 * The user actions counted toward the funnel milestone events.
 */
enum class FunnelStep {
    REGISTER,
    LOGIN,
    PRODUCT_VIEW,
    CATEGORY_VIEW,
    ADD_TO_CART
}
