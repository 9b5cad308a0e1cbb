/*
 * Drives a product list screen for one category and exposes the list, a single product and load
 * errors as LiveData. Products come either from the paginated cache or from the repository call
 * chosen by the category's custom URL or its type. Each list fetch collects a repository flow and
 * acts only on its completed, error-free emission: it replaces the list with that response's
 * results, then checks for a pending scroll target. Scrolling to a sub-category runs on
 * pendingScrollName and scrollCommand, moving from Pending to Ready once a product of that
 * sub-category appears or no pages remain. The category starts as
 * CategoryRepository.currentCategory and, with the sort order, keys both the cache lookup and the
 * fetch.
 */
package app.products

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.Event
import app.util.Result2
import com.renravia.labellevie.data.repositories.CartRepository
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.ProductRepository
import com.renravia.labellevie.domain.entities.Banner
import com.renravia.labellevie.domain.entities.Category
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.SortBy
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Passing false skips the banner lookup at construction; loadProductBanner can still be called
 * later.
 */
class ProductListViewModel(loadBanner: Boolean = true) : ViewModel() {
    /**
     * Built on first access, so hasNextPage, isRefreshing and every fetch share one
     * ProductRepository instance for this view model's life.
     */
    val repository:ProductRepository by lazy{ createRepository()}
    /**
     * Null before any load and after clearList; hasProducts treats null like an empty list.
     */
    private val products = MutableLiveData<List<Product>?>()
    val productsLiveData: LiveData<List<Product>?> get() = products

    private val product = MutableLiveData<Product?>()
    val productLiveData: LiveData<Product?> get() = product
    /** A product that could not be loaded (fetchProduct). */
    val errorEvent = MutableLiveData<Event<Result2.Error?>>()

    /**
     * A non-null value means a scroll is still waited for; notifyPendingScrollIfNeeded clears it
     * when it emits Ready.
     */
    private var pendingScrollName: String? = null
    /**
     * Immediate when the target is already among the category's children, Pending while waiting,
     * Ready with the child index once resolved.
     */
    val scrollCommand = MutableLiveData<LoadState>()

    private val bannerLiveData = MutableLiveData<Banner?>()

    val subCategoryEvent = MutableLiveData<Event<String>>()
    private var sortBy: SortBy?=null
    /**
     * Read once at construction; setCategory replaces it afterwards.
     */
    private var category: Category?= CategoryRepository.currentCategory

    /**
     * Set from the start of a next-page request until its flow reports completion; fetchNextPage
     * returns early while it is true.
     */
    private var fetchingNextPage = false

    init {
         if(loadBanner)
             loadProductBanner()
    }

    /**
     * Demande de scroll vers la sous-catégorie [subCategoryName].
     * - Si déjà présent => Immediate + subCategoryEvent
     * - Sinon => Pending et charge la page suivante (fetchNextPage)
     */
    fun requestScrollToSubCategory(subCategoryName: String) {
        // The index is taken in the category's children, not in the product list; it is -1 also
        // when there is no category or no children.
        val index = indexOfSubCategory(subCategoryName)
        if (index != -1) {
            Timber.d("====> requestScrollToSubCategory immediate name=$subCategoryName position=$index")
            // Set through value, so this must run on the main thread; this path leaves
            // pendingScrollName unchanged.
            scrollCommand.value = LoadState.Immediate(subCategoryName)
            publishSubCategoryName(subCategoryName)
        } else {
            Timber.d("====> requestScrollToSubCategory pending name=$subCategoryName")
            pendingScrollName = subCategoryName
            scrollCommand.value =LoadState.Pending(subCategoryName)

            // If a page is already loading this returns at once, and the check that follows that
            // page resolves the target instead.
            fetchNextPage()
        }
    }

    // Vérifie après chaque chargement si l'objectif est atteint
    private fun notifyPendingScrollIfNeeded(list: List<Product>?) {
        // With no pending name, no category or no children the check ends silently and the scroll
        // stays pending.
        val name = pendingScrollName ?: return
        val cat = category ?: return
        val children = cat.children ?: return

        val position = indexOfSubCategory(name)
        if(position==-1){
            Timber.d("====> notifyPendingScrollIfNeeded target not in children name=$name")
            return
        }
        // Matches on the child's own name, ignoring case: a child named "Fruits" matches products
        // whose categoryName is "FRUITS".
        val pp = list?.firstOrNull { pr ->
            pr.categoryName.equals(children[position].name,ignoreCase = true)
        }

        // Si pas encore atteint, charge la page suivante tant qu'il y en a
        if (pp==null) {
            Timber.d("====> notifyPendingScrollIfNeeded target products not yet available name=$name")
            // Each completed page calls back here, so pages load one by one until the target
            // appears or none remain.
            if (hasNextPage()) fetchNextPage()
            else {
                // Plus de pages: on complète quand même
                Timber.d("====> notifyPendingScrollIfNeeded no more pages, completing without data")
                // With no pages left the scroll is still resolved at the child's index, so the UI
                // is not left waiting even with no products for it.
                pendingScrollName = null
                // postValue delivers later, while publishSubCategoryName sets its value now, so
                // observers may get the sub-category event before Ready.
                scrollCommand.postValue(LoadState.Ready(name,position))
                publishSubCategoryName(name)
            }
            return
        }

        // Atteint : termine l'attente
        pendingScrollName = null
        // Example: with children [Bio, Fruits, Legumes] and target "fruits", position is 1, and
        // Ready("fruits", 1) is posted once a Fruits product is in the list.
        Timber.d("====> notifyPendingScrollIfNeeded READY name=$name position=$position")
        scrollCommand.postValue(LoadState.Ready(name,position))
        publishSubCategoryName(name)
    }

    private fun createRepository(): ProductRepository {
        return ProductRepository()
    }

    private fun publishSubCategoryName(subCategoryName: String) {
        subCategoryEvent.value = Event(subCategoryName)
    }

    private fun fetchFrequentlyOrderedProducts(){
        Timber.d("======> fetchFrequentlyOrderedProducts")
         viewModelScope.launch {
            // Emissions that are not complete are ignored, and an error or null data leaves the
            // list unchanged with no error reported.
            repository.fetchFrequentlyOrderedProducts().collect {
                if (it.isComplete){
                    if (it.error == null){
                        if (it.data != null){
                            Timber.d("======> fetchFrequentlyOrderedProducts it.isComplete")
                            products.value = it.data.results
                            notifyPendingScrollIfNeeded(it.data.results)
                        }
                    }
                }
            }
        }
    }

    private fun fetchProductsByCategory(id: String) {
        Timber.d("======> fetchProductsByCategory id=$id")
        viewModelScope.launch {
            repository.fetchProductsByCategory(id,sortBy?.toString()).collect {
                if (it.isComplete){
                    if (it.error == null){
                        if (it.data != null){
                            Timber.d("======> fetchProductsByCategory it.isComplete")
                            products.value = it.data.results
                            notifyPendingScrollIfNeeded(it.data.results)
                        }
                    }
                }
            }
        }
    }

    private fun fetchProductsFromCustomUrl(url: String) {
        Timber.d("======> fetchProductsFromCustomUrl = $url")
        viewModelScope.launch {
            // Reached only for categories whose content has a non-empty URL.
            repository.fetchProductsFromUrl(url).collect {
                if (it.isComplete){
                    if (it.error == null){
                        if (it.data != null){
                            Timber.d("======> fetchProductsFromCustomUrl it.isComplete")
                            products.value = it.data.results
                            notifyPendingScrollIfNeeded(it.data.results)
                        }
                    }
                }
            }
        }
    }

    private fun fetchProductsOnSale(){
        Timber.d("======> fetchProductsOnSale")
        viewModelScope.launch {
            repository.fetchProductsOnSale().collect {
                if (it.isComplete){
                    if (it.error == null){
                        if (it.data != null){
                            Timber.d("======> fetchProductsOnSale it.isComplete")
                            products.value = it.data.results
                            notifyPendingScrollIfNeeded(it.data.results)
                        }
                    }
                }
            }
        }
    }

    fun fetchProduct(id:String){
            Timber.d("======> fetchProduct id=$id")
            viewModelScope.launch {
                // Unlike the list fetches, this fills the single product LiveData and reports
                // failures.
                repository.fetchProduct(id).collect {
                    if (it.isComplete){
                        if (it.error == null){
                            if (it.data != null){
                                Timber.d("======> fetchProduct it.isComplete")
                                product.value = it.data
                            }
                        } else {
                            // A completed emission that carries an error goes to errorEvent
                            // wrapped in an Event, and the product keeps its previous value.
                            errorEvent.value = Event(it.error)
                        }
                    }
                }
            }
        }

    private fun fetchTopMostOrderedProducts(){
        Timber.d("======> fetchTopMostOrderedProducts")
        viewModelScope.launch {
            repository.fetchTopMostOrderedProducts().collect {
                if (it.isComplete){
                    if (it.error == null){
                        if (it.data != null){
                            Timber.d("======> fetchTopMostOrderedProducts it.isComplete")
                            products.value = it.data.results
                            notifyPendingScrollIfNeeded(it.data.results)
                        }
                    }
                }
            }
        }
    }

    private fun indexOfSubCategory(subCategoryName: String): Int {
        val currentCategory = category ?: return -1
        val children = currentCategory.children ?: return -1
        // Lowercasing both sides makes "FRUITS" match a child named "Fruits".
        return children.indexOfFirst {
            it.name.lowercase() == subCategoryName.lowercase()
        }
    }

    fun hasNextPage() = repository.hasNextPage()

    fun getPendingProduct() : Product?{
        // Returns null when the list is null or holds no product with the id stored in
        // CartRepository.
        return products.value?.find { it.id == CartRepository.getPendingProductId() }
    }

    fun isPendingProductInList() : Boolean{
        // False when no pending id is set; otherwise true only if a product with that id is in the
        // current list.
        return if (CartRepository.getPendingProductId() !=null){
            val p = products.value?.find { it.id == CartRepository.getPendingProductId() }
            return p !=null
        }else false
    }

    fun hasProducts() = !products.value.isNullOrEmpty()

    fun isRefreshing() = repository.isRefreshing()

    fun currentSortBy(): SortBy? = sortBy

    fun loadProductBanner(){
        category?.let {
            Timber.d("====> loadProductBanner for category ${it.name} id=${it.id}")
            // A missing banner leaves any earlier banner in place.
            val banner = ConfigRepository.getBannerForCategory(it.id)
            if (banner !=null)
                bannerLiveData.value = banner
        }
    }

    /**
     * Returns true only when products were taken from the cache and set synchronously; false means
     * a fetch was started, or nothing happened because there is no category or its type matches no
     * branch.
     */
    fun loadProductsOfCategory() : Boolean{
        Timber.d("====> loadProductsOfCategory category=$category hashcode=${this.hashCode()}")
        return category?.let {
            Timber.d("====> loadProductsOfCategory id=${it.id} currentCategory=$it hashcode=${this.hashCode()}")

            // Cached pages are looked up by category id and sort string, so a different sort order
            // does not reuse them.
            val cachePaginatedResults = ProductRepository.CacheRepositoryCompanion.getCachedPaginatedResults(it.id, sortBy?.toString())
            if(cachePaginatedResults.isNotEmpty()){ // ==> La page est en cache
                Timber.d("====> cachedPaginatedResults.isNotEmpty")
                // Concatenates every cached page in order; for example, two pages of 20 give a
                // list of 40.
                val data = ArrayList<Product>()
                cachePaginatedResults.forEach {pr_ ->
                    Timber.d("====> cachedPaginatedResults it.url=${pr_.url}")
                    data.addAll(pr_.results)
                }
                //Including cached items into the list
                products.value = data
                Timber.d("====> loadProductsOfCategory id=${it.id} _products.size=${products.value?.size}")
                // The first cached page is marked as the current paginated result.
                ProductRepository.CacheRepositoryCompanion.setCurrentPaginatedResult(paginatedResult = cachePaginatedResults.firstOrNull())
                return@let true
            }else{ // ==> La page n'est pas en cache
                Timber.d("====> cachedPaginatedResults is Empty, so we need to fetch category from server")
                // Une catégorie avec une URL personnalisée est chargée depuis cette URL
                it.content?.url?.takeIf { url -> url.isNotEmpty() }?.let {url ->
                    fetchProductsFromCustomUrl(url = url)
                    // Because let is inline, this return leaves loadProductsOfCategory itself, so
                    // the type switch is skipped and the caller gets false.
                    return false
                }
                // A type outside these four starts no fetch and leaves the list as it was.
                when(it.type){
                    "ordered_products"->{
                        fetchFrequentlyOrderedProducts()
                    }
                    "most_ordered_products"->{
                        fetchTopMostOrderedProducts()
                    }
                    "standard"->{
                        fetchProductsByCategory(it.id)
                    }
                   "promo"->{
                       fetchProductsOnSale()
                    }
                }
                return@let false
            }
        }   ?: kotlin.run {
            return false
        }
    }

    fun processPendingScrollTo(){
        // Runs the request again for the stored name: it scrolls at once if the target is now
        // among the children, otherwise it stays pending and asks for the next page.
        pendingScrollName?.let {
            Timber.d("====> processPendingScrollTo name=$it")
            requestScrollToSubCategory(it)
        }
    }

    fun setCategory(category: Category?) {
        this.category = category
        category?.let{
            // A null category keeps the previous sort order.
            this.sortBy = CategoryRepository.sortByOf(it)
        }
    }

    fun setSortBy(sortBy: SortBy?) {
        this.sortBy = sortBy
        // Needs a category: with none set, this throws before the sort is saved in
        // CategoryRepository.
        CategoryRepository.setSortBy(category!!,sortBy)
    }

    fun clearList() {
        Timber.d("====> clearList")
        // The list is set to null and the paginated cache is cleared through ProductRepository.
        products.value = null
        ProductRepository.CacheRepositoryCompanion.clearCache()
    }

    fun clearPendingProductForCart(){
        Timber.d("====> clearProductPendingForAdditionToCart")
        CartRepository.setPendingProductId(null)
    }

    /**
     * Assure que l'objectif de scroll est mémorisé et scrollera
     * dès que la sous-catégorie est trouvée dans les données, et
     * charge si besoin chaque page suivante (un par un).
     */
    fun ensurePendingScrollForSubCategory(subCategoryName: String) {
        Timber.d("====> ensurePendingScrollForSubCategory name=$subCategoryName isFetchingNextPage=$fetchingNextPage")
        // Stored before any check, so a page already in flight also resolves this target when it
        // completes.
        pendingScrollName = subCategoryName
        scrollCommand.value =LoadState.Pending(subCategoryName)

        // 1) Si déjà présent dans les produits actuels, on termine tout de suite
        notifyPendingScrollIfNeeded(products.value)
        // notifyPendingScrollIfNeeded clears the name when it resolves, so a changed value means
        // the target was found or pages ran out.
        if (pendingScrollName != subCategoryName) {
            Timber.d("====> ensurePendingScrollForSubCategory satisfied with existing data name=$subCategoryName")
            return
        }

        // 2) Sinon, si d'autres pages existent et qu'on n'est pas déjà en train de charger,
        //    on enchaîne le chargement (le notify après chaque page s'occupera de reboucler jusqu'au subCategory).
        if (hasNextPage() && !fetchingNextPage) {
            // Skipped when the check above already started a page and set fetchingNextPage, so
            // only one request runs.
            fetchNextPage()
            return
        }

        // 3) Aucune page suivante: on résout immédiatement.
        if (!hasNextPage()) {
            Timber.d("====> ensurePendingScrollForSubCategory no more pages for name=$subCategoryName")
            // Checks once more; if the target is not among the children, the check returns early
            // again and the scroll stays pending.
            notifyPendingScrollIfNeeded(products.value)
        }
    }

    fun fetchNextPage() {
        Timber.d("======> fetchNextPage hashcode=${this.hashCode()}")
        if (fetchingNextPage) {return}
        fetchingNextPage = true
        viewModelScope.launch {
            val flow = repository.fetchNextPage()
            flow.collect {
                if (it.isComplete) {
                    // Cleared on any completed emission, error or not, so a failed page does not
                    // block later requests; a flow that never reports completion keeps it set.
                    fetchingNextPage = false
                    if (it.error == null) {
                        if (it.data != null) {
                            Timber.d("======> fetchNextPage it.isComplete hashcode=${this.hashCode()}")
                            products.value = it.data.results
                            notifyPendingScrollIfNeeded(it.data.results)
                        }
                    }
                }
            }
        }
    }

}
