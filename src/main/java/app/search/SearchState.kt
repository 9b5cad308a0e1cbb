/*
 * Holds paged search results for products and recipes as read-only state flows backed by private
 * mutable flows. search stores the query, replaces both lists and their total counts with the
 * first page of each repository search, and records the last result of each kind. The loadMore
 * methods request the page after the recorded one and append its items. search must complete
 * before either loadMore call, because those calls read the lateinit results.
 */
package app.search

import app.data.SearchRepository
import app.data.SearchResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class SearchState {

    private val productsState = MutableStateFlow(emptyList<SearchItem>())
    private val recipesState = MutableStateFlow(emptyList<SearchItem>())
    private val productCountState = MutableStateFlow(0)
    private val recipeCountState = MutableStateFlow(0)
    val products = productsState.asStateFlow()
    val recipes = recipesState.asStateFlow()
    val productCount = productCountState.asStateFlow()
    val recipeCount = recipeCountState.asStateFlow()

    private val searchRepository = SearchRepository()

    private var query = ""

    private lateinit var lastSearchResultProducts: SearchResult
    private lateinit var lastSearchResultRecipes: SearchResult

    suspend fun loadMoreProducts() {
        // Stops once the loaded list size equals the reported total count; for example, with 40
        // items loaded and a count of 40, nothing is fetched.
        if (products.value.size == lastSearchResultProducts.count) {
            return
        }

        searchRepository
            .searchProducts(query, lastSearchResultProducts.pagination.page + 1)
            .collect { searchResult ->
                lastSearchResultProducts = searchResult
                // A page with null items leaves the list unchanged, but the recorded page still
                // advances.
                searchResult.items?.let { items ->
                    productsState.value = productsState.value + items
                }
            }
    }

    suspend fun loadMoreRecipes() {
        if (recipes.value.size == lastSearchResultRecipes.count) {
            return
        }

        searchRepository
            .searchRecipes(query, lastSearchResultRecipes.pagination.page + 1)
            .collect { searchResult ->
                lastSearchResultRecipes = searchResult
                searchResult.items?.let { items ->
                    recipesState.value = recipesState.value + items
                }
            }
    }

    suspend fun search(query: String) {
        this.query = query
        searchRepository
            .searchProducts(query)
            .collect { searchResult ->
                lastSearchResultProducts = searchResult
                // The first page replaces the list instead of appending to it, which clears the
                // results of the previous query.
                productsState.value = searchResult.items ?: emptyList()
                productCountState.value = searchResult.count
            }
        searchRepository
            .searchRecipes(query)
            .collect { searchResult ->
                lastSearchResultRecipes = searchResult
                recipesState.value = searchResult.items ?: emptyList()
                recipeCountState.value = searchResult.count
            }
    }

}
