/*
 * Drives a category screen: it settles which category is current, picks where that category's
 * items come from, and publishes them through LiveData. setCategoryId or setCurrentCategory must
 * run before loading, because loadCollectionItems, loadProductBanner and setSortBy read
 * currentCategory, while isSpecialCategory and hasNextPage read the category stored in
 * CategoryRepository. loadCollectionItems serves cached collection pages first; otherwise it
 * dispatches on a custom URL or on the category type to a fetch method that launches a coroutine
 * in viewModelScope and collects a repository flow. Standard, custom-URL and next-page results
 * land in products, while promo and ordered-product lists land in topProducts.
 */
package app.category

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.cart.CartManager
import catalog.CategoryItem
import com.renravia.labellevie.data.models.response.PaginatedResult
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.data.repositories.CollectionRepository
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.ProductRepository
import com.renravia.labellevie.data.repositories.RecipeRepository
import com.renravia.labellevie.domain.entities.Banner
import com.renravia.labellevie.domain.entities.Category
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.SortBy
import com.renravia.labellevie.domain.entities.recipe.Recipe
import kotlinx.coroutines.launch
import timber.log.Timber
import app.ui.Event

/**
 * When init is true, the init block below asks for the current category's banner during
 * construction.
 */
class CategoryViewModel(init: Boolean = true) : ViewModel() {

    /**
     * Sort order passed as a string to the collection repository. It is reloaded from
     * CategoryRepository whenever a non-null category is set.
     */
    private var sortBy: SortBy? = null
    /**
     * Category name held until navigatePendingCategory turns it into a navigation event.
     */
    private var pendingCategoryName: String? = null
    private var categoryId: String? = null
    private var currentCategory: Category? = null

    // Categories whose items are paged through the product repository instead of the collection repository
    val isSpecialCategory: Boolean
        get() {
            // Reads CategoryRepository.currentCategory, not this view model's currentCategory, so
            // only setCategoryId (which saves to the repository) changes the answer. A category
            // with any non-empty content URL counts as special whatever its type. A null
            // repository category gives false.
            if (CategoryRepository.currentCategory?.type == "most_ordered_products"
                    ||
                    CategoryRepository.currentCategory?.type == "ordered_products" || CategoryRepository.currentCategory?.type == "promo"
                    || !(CategoryRepository.currentCategory?.content?.url.isNullOrEmpty())
            ) {
                return true;
            }
            return false
        }

    /**
     * Cart contents as LiveData, active only while observed.
     */
    val state = CartManager.getCartItemsFlow().asLiveData()

    /**
     * Must match the repository that fetchNextPage pages through, so it uses the same
     * isSpecialCategory test.
     */
    val hasNextPage: Boolean
        get() {
            if (isSpecialCategory) {
                return productRepository.hasNextPage
            }
            return collectionRepository.hasNextPage
        }

    /**
     * Created on first access, so a screen that only pages products never builds a collection
     * repository.
     */
    val collectionRepository: CollectionRepository by lazy { CollectionRepository() }
    val productRepository: ProductRepository by lazy { ProductRepository() }
    /**
     * Refers to the shared RecipeRepository object rather than a new instance.
     */
    val recipeRepository: RecipeRepository = RecipeRepository

    /**
     * Does nothing when no category is set or no banner is configured for its id. The previous
     * banner value is then left in place.
     */
    fun loadProductBanner() {
        currentCategory?.let {
            Timber.d("====> loadProductBanner for category ${it.name} id=${it.id}")
            ConfigRepository.getBannerForCategory(it.id)?.let { b ->
                banner.value = b
            }
        }
    }

    /**
     * Returns true only when cached pages were shown synchronously. Every fetch path returns
     * false, and its results arrive later through products or topProducts.
     */
    fun loadCollectionItems(): Boolean {
        Timber.d("====> loadCollectionItems")
        currentCategory?.let { category ->
            Timber.d("====> loadCollectionItems id=${category.id} currentCategory=${category}")
            // Cache is keyed by category id and sort string, so the same category under another
            // sort misses the cache.
            val cachedPaginatedResults = CollectionRepository.cachedResults(
                category.id,
                sortBy?.toString()
            )
            if (cachedPaginatedResults.isNotEmpty()) {
                Timber.d("====> cachedPaginatedResults.isNotEmpty")

                // Flattens all cached pages into one list. For example, cached pages of 20 and 12
                // items give products 32 items.
                products.value = cachedPaginatedResults.flatMap { it.results }

                Timber.d("====> loadCollectionItems id=${category.id} items.size=${products.value?.size}")

                // Hands the last cached page back to the repository so it is the one most recently
                // cached.
                CollectionRepository.cacheResult(cachedPaginatedResults.last())
                return true

            } else {
                Timber.d("====> cachedPaginatedResults is Empty, so we need to fetch category from server")
                // An empty URL is treated as no URL, so the category falls through to the
                // type-based dispatch below.
                val customUrl = category.content?.url?.takeIf { it.isNotEmpty() }
                customUrl?.let { url ->
                    if (category.type == "recipes" ||
                        category.type == "recipes_favorites" ||
                        category.type == "recipes_purchased"
                    ) {
                        // Recipe categories with a URL load recipes; any other type with a URL
                        // loads products from it.
                        fetchRecipesFromCustomUrl(url)
                        return false
                    }
                    fetchProductsFromCustomUrl(url)
                    return false
                }
                // The three special types fill topProducts, and standard fills products. Any other
                // type, or a URL-less recipe category, fetches nothing.
                when (category.type) {
                    "promo" -> fetchProductsOnSale()
                    "most_ordered_products" -> fetchTopMostOrderedProducts()
                    "ordered_products" -> fetchFrequentlyOrderedProducts()
                    "standard" -> fetchCollectionItemsByCategory(category.id)
                }
            }
        }


        return false
    }

    /**
     * Clears the pending name before navigating, so a second call does not fire the same
     * navigation again.
     */
    fun navigatePendingCategory() {
        pendingCategoryName?.let {
            pendingCategoryName = null
            navigateToCategory(it)
        }
    }

    fun navigateToCategory(catName: String) {
        // Wrapped in Event so the destination can be consumed once by the observer.
        navigation.value = Event(catName)
    }

    /**
     * Passing null clears the category but leaves sortBy as it was.
     */
    fun setCurrentCategory(newCategory: Category?) {
        currentCategory = newCategory
        currentCategory?.let {
            sortBy = CategoryRepository.sortByOf(it)
        }
    }

    /**
     * A null id changes only categoryId; the current category and repository state stay untouched.
     */
    fun setCategoryId(newCategory: String?) {
        categoryId = newCategory
        categoryId?.let {
            // The category of that id (at any depth), also stored as the repository's current
            // category.
            val category = CategoryRepository.getCategory(it)
            CategoryRepository.saveCategory(category)
            setCurrentCategory(category)

        }
    }

    fun setPendingCategoryName(categoryName: String?) {
        pendingCategoryName = categoryName

    }

    fun setSortBy(sort: SortBy?) {
        sortBy = sort
        // Precondition: a category must be set first, or the non-null assertion throws. The sort
        // is stored per category in CategoryRepository, so setCurrentCategory restores it later.
        CategoryRepository.setSortBy(currentCategory!!, sort)
    }

    /**
     * Also clears ProductRepository's cache, not the collection cache that loadCollectionItems
     * reads.
     */
    fun clearList() {
        Timber.d("====> clearList")
        products.value = null
        ProductRepository.clearCache()
    }

    fun fetchCollectionItemsByCategory(id: String) {
        Timber.d("======> fetchCollectionItemsByCategory id=$id")
        viewModelScope.launch {
            // Loading and failed emissions are skipped by the check below, so products keeps its
            // previous value until a complete result with data arrives.
            collectionRepository.collectionItems(id, sortBy?.toString())
                .collect { resource ->
                    if (resource.isComplete && resource.error == null && resource.data != null) {
                        Timber.d("======> fetchProductsByCategory it.isComplete")
                        val paginatedResults = resource.data as PaginatedResult<*>?
                        products.value = paginatedResults?.results
                    }
                }
        }
    }

    /**
     * Each branch replaces products with the new page's results only, not the accumulated list.
     */
    fun fetchNextPage() {
        Timber.d("======> fetchNextPage")
        viewModelScope.launch {
            if (!isSpecialCategory) {
                // Collection pages are passed through as they arrive, without wrapping.
                collectionRepository.nextPage().collect { resource ->
                    if (resource.isComplete && resource.error == null && resource.data != null) {
                        Timber.d("======> fetchNextPage it.isComplete")
                        val paginatedResults = resource.data as PaginatedResult<*>?
                        products.value = paginatedResults?.results
                    }
                }
            } else {
                // Product pages are wrapped as CategoryItems of type product so the list holds the
                // same item type as collection results.
                productRepository.fetchNextPage().collect { resource ->
                    if (resource.isComplete && resource.error == null && resource.data != null) {
                        Timber.d("======> fetchNextPage it.isComplete")
                        val paginatedResults = resource.data as PaginatedResult<Product>?
                        val categoryItems = paginatedResults?.results?.map {
                            CategoryItem(
                                type = "product",
                                id = it.id,
                                productSummary = it
                            )
                        }
                        products.value = categoryItems
                    }
                }
            }
        }
    }

    /**
     * Writes to topProducts rather than products.
     */
    fun fetchProductByIds(ids: List<String>) {
        Timber.d("======> fetchProductByIds ids=$ids")
        viewModelScope.launch {
            productRepository.getProductsByIds(ids).collect { resource ->
                if (resource.isComplete && resource.error == null && resource.data != null) {
                    Timber.d("======> fetchProductByIds it.isComplete")

                    topProducts.value = resource.data as List<*>?

                }
            }
        }
    }

    fun fetchProductsFromCustomUrl(url: String) {
        Timber.d("====> fetchProductsFromCustomUrl url=$url")
        viewModelScope.launch {
            productRepository.fetchProductsFromUrl(url).collect { resource ->
                if (resource.isComplete && resource.error == null && resource.data != null) {
                    Timber.d("====> fetchProductsFromCustomUrl it.isComplete")
                    // Each product becomes a CategoryItem of type product keyed by its id.
                    val paginatedResults = resource.data as PaginatedResult<Product>?
                    val categoryItems = paginatedResults?.results?.map {
                        CategoryItem(
                            type = "product",
                            id = it.id,
                            productSummary = it
                        )
                    }
                    products.value = categoryItems
                }
            }
        }
    }

    fun fetchRecipesFromCustomUrl(url: String) {
        Timber.d("====> fetchRecipesFromCustomUrl url=$url")
        viewModelScope.launch {
            recipeRepository.recipesFromUrl(url).collect { resource ->
                if (resource.isComplete && resource.error == null && resource.data != null) {
                    Timber.d("====> fetchRecipesFromCustomUrl it.isComplete")
                    // Recipes come back as a plain list, not a paginated result, and their ids are
                    // converted to strings for CategoryItem.
                    val data = resource.data as List<Recipe>?
                    val categoryItems = data?.map {
                        CategoryItem(
                            type = "recipe",
                            id = it.id.toString(),
                            recipe = it
                        )
                    }
                    products.value = categoryItems
                }
            }
        }
    }

    /**
     * Called from loadCollectionItems for most_ordered_products categories; the first page fills
     * topProducts.
     */
    private fun fetchTopMostOrderedProducts() {
        Timber.d("======> fetchTopMostOrderedProducts")
        viewModelScope.launch {
            productRepository.fetchTopMostOrderedProducts().collect { resource ->
                if (resource.isComplete && resource.error == null && resource.data != null) {
                    Timber.d("======> fetchTopMostOrderedProducts it.isComplete")
                    val paginatedResults = resource.data as PaginatedResult<*>?
                    topProducts.value = paginatedResults?.results
                }
            }
        }
    }

    /**
     * Called for ordered_products categories; results fill topProducts.
     */
    private fun fetchFrequentlyOrderedProducts() {
        Timber.d("======> fetchFrequentlyOrderedProducts")
        viewModelScope.launch {
            productRepository.fetchFrequentlyOrderedProducts().collect { resource ->
                if (resource.isComplete && resource.error == null && resource.data != null) {
                    Timber.d("======> fetchFrequentlyOrderedProducts it.isComplete")
                    val paginatedResults = resource.data as PaginatedResult<*>?
                    topProducts.value = paginatedResults?.results
                }
            }
        }
    }

    /**
     * Used for promo categories; results fill topProducts, and further pages come through
     * fetchNextPage on the product repository.
     */
    fun fetchProductsOnSale() {
        Timber.d("======> fetchProductsOnSale")
        viewModelScope.launch {
            productRepository.fetchProductsOnSale().collect { resource ->
                if (resource.isComplete && resource.error == null && resource.data != null) {
                    Timber.d("======> fetchProductsOnSale it.isComplete")
                    val paginatedResults = resource.data as PaginatedResult<*>?
                    topProducts.value = paginatedResults?.results
                }
            }
        }
    }

    /**
     * At this point currentCategory still holds its initial null, so the banner lookup only takes
     * effect when loadProductBanner is called after a category is set.
     */
    init {
        if (init) {
            loadProductBanner()
        }
    }

    fun getCurrentCategory(): Category? {
        return currentCategory
    }

    fun getSortBy(): SortBy? {
        return sortBy
    }

    /**
     * Exposes the mutable list read-only; elements are collection results or CategoryItems
     * depending on the path that filled it.
     */
    fun getProducts(): LiveData<List<*>?> {
        return products
    }

    fun getTopProducts(): LiveData<List<*>?> {
        return topProducts
    }

    fun getBanner(): LiveData<Banner?> {
        return banner
    }

    /**
     * Null after clearList and before the first load.
     */
    private val products = MutableLiveData<List<*>?>()
    private val topProducts = MutableLiveData<List<*>?>()
    private val banner = MutableLiveData<Banner?>()


    /**
     * Public and mutable, so screens can observe it and also post to it directly.
     */
    val navigation = MutableLiveData<Event<String?>?>()


}
