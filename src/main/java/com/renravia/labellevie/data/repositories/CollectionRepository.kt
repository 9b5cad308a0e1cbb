/*
 * Loads the products of a category one page at a time, turns each product into a CategoryItem, and
 * caches the pages under the key "id:sort". The companion holds the cache, the current page and
 * its key, shared by every instance. collectionItems loads the first page and makes it current.
 * nextPage follows the current page's next link and files the result under the same key. So
 * collectionItems, or cacheResult after cachedResults, must run before nextPage can continue.
 */
package com.renravia.labellevie.data.repositories

import api.ApiClient
import app.operation.Resource
import catalog.CategoryItem
import com.renravia.labellevie.data.models.response.ApiProduct
import com.renravia.labellevie.data.models.response.PaginatedResult
import com.renravia.labellevie.data.models.response.mapApiProduct
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * The items of a category, page by page; pages are cached by category and sort.
 */
class CollectionRepository : BaseRepository() {

    companion object {
        /**
         * Keys look like "12:price", or "12:null" without a sort; each list holds the pages of
         * that key in the order they arrived.
         */
        private val cache = HashMap<String, MutableList<PaginatedResult<CategoryItem>>>()
        private var current: PaginatedResult<CategoryItem>? = null
        private var currentKey: String? = null

        /**
         * Makes the key current only when pages exist, and leaves the current page unchanged.
         */
        fun cachedResults(id: String, sortBy: String?): List<PaginatedResult<CategoryItem>> =
            cache["$id:$sortBy"].orEmpty().also { if (it.isNotEmpty()) currentKey = "$id:$sortBy" }

        /**
         * The page the next one follows.
         */
        fun cacheResult(result: PaginatedResult<CategoryItem>) {
            // Only the page changes; the current key stays as it was.
            current = result
        }

        fun clearCache() {
            cache.clear()
            current = null
            currentKey = null
        }
    }

    /**
     * Reads the shared companion state, so every instance gives the same answer.
     */
    val hasNextPage: Boolean
        get() = current?.next != null

    private fun page(key: String, url: String, request: suspend () -> PaginatedResult<ApiProduct>): Flow<Resource<PaginatedResult<CategoryItem>>> =
        flowRequest {
            val page = request()
            // Only the items are converted; the count and links are kept, and the url is stamped
            // so that a page read again can replace its older copy.
            PaginatedResult(page.count, page.next, page.previous, page.results.map {
                // A product without an id gets "".
                CategoryItem(type = "product", id = it.id?.toString() ?: "", productSummary = mapApiProduct(it, MemberRepository.alternateKeys))
            }).also { it.url = url }
        }.map { resource ->
            resource.data?.let { page ->
                val pages = cache.getOrPut(key) { mutableListOf() }
                // Reading a page again replaces its old copy and moves it to the end.
                pages.removeAll { it.url == page.url }
                pages.add(page)
                currentKey = key
                current = page
            }
            // The resource passes through unchanged, including the loading and error states.
            resource
        }

    /**
     * The url built here identifies the first page in the cache; the request always asks for page
     * 1.
     */
    fun collectionItems(id: String, sortBy: String?): Flow<Resource<PaginatedResult<CategoryItem>>> =
        page("$id:$sortBy", "categories/$id/products?sort=$sortBy") { ApiClient.api.getCategoryProducts(id, sortBy, 1) }

    /**
     * The page after the current one (its items only); nothing new when there is none.
     */
    fun nextPage(): Flow<Resource<PaginatedResult<CategoryItem>>> {
        // With no next link, the current page is emitted again as complete, or null data if
        // nothing was loaded.
        val next = current?.next ?: return flowOf(Resource(current, isComplete = true))
        // Without a current key, the next URL itself becomes the cache key.
        return page(currentKey ?: next, next) { ApiClient.api.getProductsFromUrl(next) }
    }
}
