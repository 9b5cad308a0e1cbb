/*
 * Loads extra categories for the operation of the user's cached work address and keeps the result
 * in an in-memory cache that every instance shares through the companion object. A call first
 * returns the cached list if it is under fifteen minutes old and was fetched for the current
 * endpoint. Otherwise it needs an endpoint and one of two operation types before calling the API.
 * While the request runs, AppState.activeCatalogue holds the operation's apiKey. Each mapped
 * category gets its section name and the response's alternate value, and the sorted list goes to
 * both the cache and ExtraCategoryStore.
 */
package com.renravia.labellevie.data.repositories

import com.renravia.labellevie.AppState
import api.ApiClient
import recipes.api.RecipeApi
import com.renravia.labellevie.data.models.response.map
import com.renravia.labellevie.domain.entities.CatalogueExtra
import com.renravia.labellevie.domain.entities.Category
import app.util.logException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import timber.log.Timber

class ExtraCategoryRepository(
    private val renraviaApiInterface: RecipeApi = ApiClient.api,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    companion object {
        private val cache = HashMap<String, List<Category>>()
        private var cacheTimestamp: Long = 0
        private var cachedEndpoint: Any? = null

        private const val KEY_EXTRA_CATEGORIES = "KEY_EXTRA_CATEGORIES"
        /**
         * 15 * 60 * 1000 = 900000 ms, or fifteen minutes.
         */
        private const val CACHE_EXPIRATION = 15 * 60 * 1000

        private fun putExtraCategories(list: List<Category>) {
            cache[KEY_EXTRA_CATEGORIES] = list
            cacheTimestamp = System.currentTimeMillis()
        }

        fun getExtraCategoriesIfNotExpired(): List<Category>? {
            Timber.d("====> getExtraCategoriesIfNotExpired cacheTimestamp=$cacheTimestamp CACHE_EXPIRATION=$CACHE_EXPIRATION")
            // cacheTimestamp starts at 0, so this returns null until the first put. For example,
            // with a list stored at t=1000, a call at t=900999 returns it and a call at t=901000
            // returns null.
            return if (System.currentTimeMillis() - cacheTimestamp < CACHE_EXPIRATION) cache[KEY_EXTRA_CATEGORIES] else null
        }
    }

    suspend fun fetchExtraCategories(): List<Category> = withContext(dispatcher) {
        Timber.d("====> ExtraCategoryRepository fetchExtraCategories")
        val cachedList = getExtraCategoriesIfNotExpired()
        // A fresh list fetched for a different endpoint is not reused and is fetched again.
        if (cachedList != null && cachedEndpoint == UserWorkAddressRepository.cachedWorkAddress?.operation?.endpoint) {
            Timber.d("====> ExtraCategoryRepository fetchExtraCategories CACHE")
            return@withContext cachedList
        }

        val operation = UserWorkAddressRepository.cachedWorkAddress?.operation
            ?: return@withContext emptyList()

        val endpoint = operation.endpoint
            ?: return@withContext emptyList()

        // Other operation types return an empty list without touching the cache.
        if (operation.type != "b2b_to_b2c"
            && operation.type != "livraison_b2c_to_fm"
        ) return@withContext emptyList()

        // Set only when an apiKey exists, and cleared once the request ends.
        operation.apiKey?.let {
            AppState.activeCatalogue = CatalogueExtra(it, "")
        }

        val response = try {
            renraviaApiInterface.fetchExtraCategories(endpoint)
        } catch (e: HttpException) {
            logException(e)
            return@withContext emptyList()
        } finally {
            AppState.activeCatalogue = null
        }

        try {
            AppState.activeCatalogue = null

            val list = response.categories
                ?.map { category ->
                    val mappedCategory = category.map(true, operation)
                    // The first section whose ids contain the category wins. A category found in
                    // no section gets a null sectionName, and sortedBy places nulls first.
                    val section = response.sections?.firstOrNull { section ->
                        section.categoryIds?.contains(mappedCategory.id) == true
                    }
                    mappedCategory.apply {
                        alternate = response.alternate
                        sectionName = section?.name
                    }
                }
                ?.sortedBy { it.sectionName } ?: emptyList()

            // An empty list is cached as well, so a response without categories is served from the
            // cache until it expires.
            putExtraCategories(list)
            cachedEndpoint = endpoint

            ExtraCategoryStore.save(list)

            return@withContext list
        } catch (e: HttpException) {
            logException(e)
            return@withContext emptyList()
        }

    }
}
