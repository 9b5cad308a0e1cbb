package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.data.models.response.recipe.RecipeBody
import com.renravia.labellevie.data.models.response.recipe.mapRecipe
import com.renravia.labellevie.data.repositories.MemberRepository
import search.SearchQueryInfo
import search.SearchResult
import search.SearchType

/**
 * Missing fields fall back to count 0, page 1, an empty list and empty strings, so SearchResult
 * never gets nulls. Each product is mapped against whatever member is current when this runs.
 */
fun mapSearchResultProduct(apiSearchResult: ApiRenraviaSearchResult<ApiProduct>) =
        apiSearchResult.run {
            SearchResult(
                count = count ?: 0,
                data = results?.map { mapApiProduct(it, MemberRepository.getCurrentMember()) } ?: listOf(),
                queryInfo = SearchQueryInfo(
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
                data = results?.map { mapRecipe(it) }
                        ?: listOf(),
                queryInfo = SearchQueryInfo(
                    page = page ?: 1,
                    nbResultsPerPage = nbResultsPerPage ?: 0,
                    originalQuery = queryParams?.originalQuery ?: "",
                    type = SearchType.RECIPE,
                    index = queryParams?.index ?: ""
                )
            )
        }
