package com.renravia.labellevie.data.repositories

import api.ApiClient
import app.operation.Resource
import com.renravia.labellevie.data.models.response.map
import com.renravia.labellevie.domain.entities.Category
import com.renravia.labellevie.domain.entities.SortBy
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The catalogue's categories, the one the member is in and the sort chosen per category.
 */
class CategoryRepository : BaseRepository() {

    companion object {
        /**
         * Top-level categories, each child knowing its parent; empty until loaded.
         */
        var categories: List<Category> = emptyList()
            private set

        val rootCategories: List<Category>
            get() = categories

        var currentCategory: Category? = null

        private val sortByCategory = HashMap<String, SortBy?>()

        fun saveCategory(category: Category?) {
            currentCategory = category
        }

        fun sortByOf(category: Category): SortBy? = sortByCategory[category.id]

        fun setSortBy(category: Category, sortBy: SortBy?) {
            sortByCategory[category.id] = sortBy
        }

        /**
         * Depth first, top-level categories before their children.
         */
        fun findCategoryById(id: String?, list: List<Category>?): Category? {
            list?.forEach { category ->
                if (category.id == id) return category
                findCategoryById(id, category.children)?.let { return it }
            }
            return null
        }

        fun getCategory(id: String?): Category? = findCategoryById(id, categories)

        fun clearCache() {
            Timber.d("====> CategoryRepository clearCache")
            categories = emptyList()
        }

        /**
         * Loads the categories in the background (at the app's start).
         */
        fun load() {
            GlobalScope.launch { CategoryRepository().loadCategories().collect {} }
        }
    }

    /**
     * Served from memory once loaded; clearCache forces a new request.
     */
    fun loadCategories(): Flow<Resource<List<Category>>> =
        if (categories.isNotEmpty()) {
            kotlinx.coroutines.flow.flowOf(Resource(categories, isComplete = true))
        } else {
            flowRequest { ApiClient.api.getCategories().map() }
                .onEach { resource -> resource.data?.let { categories = it } }
        }

    fun fetchCategories(): Flow<Resource<List<Category>>> = loadCategories()
}
