package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.data.models.response.recipe.RecipeBody
import com.renravia.labellevie.data.models.response.recipe.mapRecipe
import com.renravia.labellevie.data.repositories.MemberRepository
import app.data.SearchQueryInfo
import app.data.SearchResult
import app.data.SearchType
import app.search.SearchItem

/**
 * A page of search hits as the search API sends it.
 */
data class ApiRenraviaSearchResult<T>(
    val count: Int?,
    val page: Int?,
    val nbResultsPerPage: Int?,
    val results: List<T>?,
    val queryParams: ApiQueryParams?,
)

/**
 * Missing fields fall back to count 0, page 1, an empty list and empty strings, so SearchResult
 * never gets nulls. Each product is mapped with the alternates current when this runs.
 */
fun mapSearchResultProduct(apiSearchResult: ApiRenraviaSearchResult<ApiProduct>) =
        apiSearchResult.run {
            SearchResult(
                count = count ?: 0,
                items = results?.map { SearchItem(product = mapApiProduct(it, MemberRepository.alternateKeys)) } ?: listOf(),
                pagination = SearchQueryInfo(
                    page = page ?: 1,
                    nbResultsPerPage = nbResultsPerPage ?: 0,
                    originalQuery = queryParams?.originalQuery ?: "",
                    type = SearchType.PRODUCT,
                    index = queryParams?.index ?: ""
                )
            )
        }

/**
 * Same defaults as the product mapping; only the item mapper and SearchType differ.
 */
fun mapSearchResultRecipe(apiSearchResult: ApiRenraviaSearchResult<RecipeBody>) =
        apiSearchResult.run {
            SearchResult(
                count = count ?: 0,
                items = results?.map { SearchItem(recipe = mapRecipe(it)) }
                        ?: listOf(),
                pagination = SearchQueryInfo(
                    page = page ?: 1,
                    nbResultsPerPage = nbResultsPerPage ?: 0,
                    originalQuery = queryParams?.originalQuery ?: "",
                    type = SearchType.RECIPE,
                    index = queryParams?.index ?: ""
                )
            )
        }
