/*
 * Fetches product lists and maps each ApiProduct to Product using MemberRepository.alternateKeys.
 * Category and URL pages are cached in the companion under a "id:sortBy" key. The companion also
 * holds a cursor (currentKey, currentPaginatedResult), so fetchNextPage continues from the last
 * cached page whichever instance fetched it. Lists fetched with a null key (sale, top, frequent,
 * recommended) are neither cached nor move the cursor. The refreshing flag belongs to each
 * instance and is true while one of its page flows runs.
 */
package com.renravia.labellevie.data.repositories

import api.ApiClient
import app.operation.Resource
import com.renravia.labellevie.data.models.response.ApiProduct
import com.renravia.labellevie.data.models.response.PaginatedResult
import com.renravia.labellevie.data.models.response.mapApiProduct
import com.renravia.labellevie.domain.entities.Product
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

/**
 * Product lists of the catalogue. The pages of a category (by category and sort) are cached, and
 * the next page follows the current one.
 */
class ProductRepository : BaseRepository() {

    /**
     * All instances share this cache and the cursor.
     */
    companion object CacheRepositoryCompanion {
        /**
         * Maps each key to the pages stored under it, in the order they were stored.
         */
        private val cache = HashMap<String, MutableList<PaginatedResult<Product>>>()
        private var currentKey: String? = null
        private var currentPaginatedResult: PaginatedResult<Product>? = null

        /**
         * For example, id "12" with sortBy "price_asc" gives "12:price_asc", and with a null
         * sortBy gives "12:null".
         */
        private fun keyOf(id: String, sortBy: String?) = "$id:$sortBy"

        fun getCachedPaginatedResults(id: String, sortBy: String?): List<PaginatedResult<Product>> =
            cache[keyOf(id, sortBy)].orEmpty()

        fun setCurrentPaginatedResult(paginatedResult: PaginatedResult<Product>?) {
            currentPaginatedResult = paginatedResult
        }

        /**
         * The ":" suffix keeps "1" from matching keys of "12". A null id tests the prefix "null:".
         */
        fun isCategoryInCache(id: String?): Boolean = cache.keys.any { it.startsWith("$id:") }

        fun clearCache() {
            cache.clear()
            currentKey = null
            currentPaginatedResult = null
        }

        /**
         * Stores a page under key (a page read again replaces itself) and hands the page on: the
         * lists add each page to those they show.
         */
        private fun cachePage(key: String, page: PaginatedResult<Product>): PaginatedResult<Product> {
            // The removal before add means a page read again moves to the end instead of appearing
            // twice.
            val pages = cache.getOrPut(key) { mutableListOf() }
            pages.removeAll { it.url == page.url }
            pages.add(page)
            // The cursor follows the page just stored, so fetchNextPage continues this list.
            currentKey = key
            currentPaginatedResult = page
            return page
        }
    }

    private var refreshing = false

    /**
     * Reads the companion cursor, so it reports on the last cached page and not on a page of this
     * instance. On the JVM the getter is named hasNextPageValue.
     */
    @get:JvmName("hasNextPageValue")
    val hasNextPage: Boolean
        get() = currentPaginatedResult?.next != null

    fun hasNextPage(): Boolean = hasNextPage

    fun isRefreshing(): Boolean = refreshing

    /**
     * The url is stored on the page so that cachePage can recognise the same page when it is read
     * again.
     */
    private fun PaginatedResult<ApiProduct>.toProducts(url: String?): PaginatedResult<Product> =
        PaginatedResult(count, next, previous, results.map { mapApiProduct(it, MemberRepository.alternateKeys) }).also { it.url = url }

    /**
     * Each Resource is rebuilt with its error, loading and completion flags unchanged, and its
     * data passed through cachePage when a key is given.
     */
    private fun page(key: String?, url: String?, request: suspend () -> PaginatedResult<ApiProduct>): Flow<Resource<PaginatedResult<Product>>> =
        flowRequest { request().toProducts(url) }
            .map { resource ->
                val data = resource.data?.let { if (key != null) cachePage(key, it) else it }
                Resource(data, resource.error, resource.isLoading, resource.isComplete)
            }
            .onStart { refreshing = true }
            .onCompletion { refreshing = false }

    /**
     * Requests page 1. The stored url is built from id and sortBy, for example
     * "categories/12/products?sort=null" for id "12" with no sort.
     */
    fun fetchProductsByCategory(id: String, sortBy: String?): Flow<Resource<PaginatedResult<Product>>> =
        page(keyOf(id, sortBy), "categories/$id/products?sort=$sortBy") { ApiClient.api.getCategoryProducts(id, sortBy, 1) }

    /**
     * The page after the current one; the current page again when there is no next one.
     */
    fun fetchNextPage(): Flow<Resource<PaginatedResult<Product>>> {
        // When there is no current page or it has no next link, one completed Resource is emitted,
        // holding the current page (possibly null).
        val next = currentPaginatedResult?.next
            ?: return flowOf(Resource(currentPaginatedResult, isComplete = true))
        // If currentKey is null, which can happen when setCurrentPaginatedResult set the page, the
        // next page is fetched but not cached.
        return page(currentKey, next) { ApiClient.api.getProductsFromUrl(next) }
    }

    /**
     * The url doubles as the id, giving the key "url:null".
     */
    fun fetchProductsFromUrl(url: String): Flow<Resource<PaginatedResult<Product>>> =
        page(keyOf(url, null), url) { ApiClient.api.getProductsFromUrl(url) }

    /**
     * A null key means the page is neither cached nor made current.
     */
    fun fetchProductsOnSale(): Flow<Resource<PaginatedResult<Product>>> =
        page(null, null) { ApiClient.api.getProductsOnSale() }

    fun fetchTopMostOrderedProducts(): Flow<Resource<PaginatedResult<Product>>> =
        page(null, null) { ApiClient.api.getTopMostOrderedProducts() }

    fun fetchFrequentlyOrderedProducts(): Flow<Resource<PaginatedResult<Product>>> =
        page(null, null) { ApiClient.api.getFrequentlyOrderedProducts() }

    /**
     * Products recommended with the cart.
     */
    fun products(): Flow<Resource<PaginatedResult<Product>>> =
        page(null, null) { ApiClient.api.getRecommendedProducts() }

    /**
     * Ids are sent comma-joined, for example ["3","7"] becomes "3,7". The result is not cached.
     */
    fun getProductsByIds(ids: List<String>): Flow<Resource<List<Product>>> =
        flowRequest { ApiClient.api.getProductsByIds(ids.joinToString(",")).results.map { mapApiProduct(it, MemberRepository.alternateKeys) } }

    fun fetchProduct(id: String): Flow<Resource<Product>> =
        flowRequest { mapApiProduct(ApiClient.api.getProduct(id), MemberRepository.alternateKeys) }
}
