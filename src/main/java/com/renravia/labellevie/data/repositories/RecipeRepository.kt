package com.renravia.labellevie.data.repositories

import api.ApiClient
import app.operation.Resource
import com.renravia.labellevie.data.models.response.recipe.map
import com.renravia.labellevie.domain.entities.recipe.Recipe
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onEach

/**
 * The recipes, page by page: recipes holds every page loaded, other recipes the last page.
 */
object RecipeRepository : BaseRepository() {

    private val recipesState = MutableStateFlow<List<Recipe>?>(null)
    private val otherRecipesState = MutableStateFlow<List<Recipe>?>(null)

    fun getRecipesFlow(): StateFlow<List<Recipe>?> = recipesState

    fun getOtherRecipesFlow(): StateFlow<List<Recipe>?> = otherRecipesState

    /**
     * Offset 0 starts the list again; later offsets append.
     */
    fun getPageRecipesFlow(offset: Int, limit: Int): Flow<Resource<List<Recipe>>> =
        flowRequest { ApiClient.api.getRecipes(offset, limit).map() }
            .onEach { resource ->
                resource.data?.let { page ->
                    otherRecipesState.value = page
                    recipesState.value = if (offset == 0) page else recipesState.value.orEmpty() + page
                }
            }

    /**
     * The recipes of a category's custom URL.
     */
    fun recipesFromUrl(url: String): Flow<Resource<List<Recipe>>> =
        flowRequest { ApiClient.api.fetchPage(url, null, null).map() }
}
