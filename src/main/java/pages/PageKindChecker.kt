package pages

import android.os.Parcelable

/**
 * Which kind of page is on screen, as the pages report it, plus the scroll states that category
 * previews keep across their views. Analytics reads it to build page paths.
 */
object PageKindChecker {

    /**
     * Set by the product list of a category while it is resumed.
     */
    var isProductListVisible = false

    private var searchPageActive = false
    private val scrollStates = mutableMapOf<String, Parcelable>()

    fun scrollStates(): MutableMap<String, Parcelable> = scrollStates

    fun setSearchPageActive(active: Boolean) {
        searchPageActive = active
    }

    fun isSearchPage() = searchPageActive

    fun isCategoryPage() = isProductListVisible

    // No page reports these kinds.
    fun isCartPage() = false

    fun isProductPage() = false

    fun isCustomPage() = false
}
