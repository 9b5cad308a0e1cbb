package app.domain

import com.renravia.labellevie.domain.entities.Category

/**
 * Returns the cache key used by the product list opened from a search or a category.
 *
 * Search has priority over category: when a query is given, the key is built
 * from that query rather than from the category.
 */
fun cacheKeyFor(query: String?, category: Category?): String {
    // Any non-null query wins, whatever category is given.
    if (query != null) return ProductOrigin.SEARCH.buildKey(query)
    // A null or unmatched category type falls to the category key; with a null category the
    // template yields "category:null".
    return when (category?.type) {
        "ordered_products" -> ProductOrigin.EXPRESS_MOST_ORDERED_RELATIVE.buildKey()
        "most_ordered_products" -> ProductOrigin.EXPRESS_MOST_ORDERED_ABSOLUTE.buildKey()
        "past_orders", "past_order_detail" -> ProductOrigin.EXPRESS_PREVIOUS_ORDERS.buildKey()
        else -> ProductOrigin.CATEGORY.buildKey(category?.id)
    }
}

/**
 * Builds the cache key for this origin and an optional identifier
 * (category id, search query, etc.).
 */
fun ProductOrigin.buildKey(id: String? = null): String = when (this) {
    // Only CATEGORY, RECIPE, SEARCH and FORMULA_UPSELL use id; the other keys are fixed and ignore
    // any id passed.
    ProductOrigin.CART -> "cart"
    ProductOrigin.CATEGORY -> "category:$id"
    ProductOrigin.RECIPE -> "recipe:$id"
    ProductOrigin.SEARCH -> "search:$id"
    ProductOrigin.EXPRESS_MOST_ORDERED_ABSOLUTE -> "express:top-absolute"
    ProductOrigin.EXPRESS_MOST_ORDERED_RELATIVE -> "express:top-relative"
    ProductOrigin.EXPRESS_MINI -> "express:mini"
    ProductOrigin.EXPRESS_FAVORITES -> "express:favorites"
    ProductOrigin.EXPRESS_PREVIOUS_ORDERS -> "express:previous_orders"
    ProductOrigin.FORMULA_UPSELL -> "formula_upsell:$id"
}

/** The cache-key helpers for callers that name them as members of CacheKeys. */
object CacheKeys {
    fun buildKey(origin: ProductOrigin, id: String? = null) = origin.buildKey(id)

    fun keyFor(origin: ProductOrigin) = origin.buildKey()

    fun cacheKeyFor(queryText: String?, deliveryCategory: Category?) = app.domain.cacheKeyFor(queryText, deliveryCategory)
}
