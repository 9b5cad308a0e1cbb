package app.domain

/** Where products were listed from; buildKey turns it into the product list's cache key. */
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
    FORMULA_UPSELL
}
