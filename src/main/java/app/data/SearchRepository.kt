package app.data

import api.ApiClient
import app.search.SearchItem
import com.renravia.labellevie.data.models.response.mapSearchResultProduct
import com.renravia.labellevie.data.models.response.mapSearchResultRecipe
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * A page of search hits; count is the total number of hits.
 */
data class SearchResult(
    val count: Int,
    val items: List<SearchItem>?,
    val pagination: SearchQueryInfo,
)

data class SearchQueryInfo(
    val page: Int,
    val nbResultsPerPage: Int,
    val originalQuery: String,
    val type: SearchType,
    val index: String,
)

enum class SearchType {
    PRODUCT,
    RECIPE,
}

/**
 * Searches the catalogue's products and the recipes, one page at a time (pages start at 1).
 */
class SearchRepository {

    fun searchProducts(query: String, page: Int = 1): Flow<SearchResult> = flow {
        emit(mapSearchResultProduct(ApiClient.api.searchProducts(query, page)))
    }

    fun searchRecipes(query: String, page: Int = 1): Flow<SearchResult> = flow {
        emit(mapSearchResultRecipe(ApiClient.api.searchRecipes(query, page)))
    }
}
