package app.domain

/**
 * Where a product list comes from; each origin has its own cache key (see buildKey).
 */
enum class ProductOrigin {
    CART,
    CATEGORY,
    RECIPE,
    SEARCH,
    EXPRESS_MOST_ORDERED_ABSOLUTE,
    EXPRESS_MOST_ORDERED_RELATIVE,
    EXPRESS_MINI,
    EXPRESS_FAVORITES,
    EXPRESS_PREVIOUS_ORDERS,
    FORMULA_UPSELL,
}
