/*
 * Exposes recipe data to a list screen: two repository flows become LiveData when the ViewModel is
 * created, and each query method builds a one-off LiveData from a new RecipeApi call. Query
 * methods fall back to a limit of 15 when the given limit is zero or negative. Paging uses the
 * same 15: hasMorePageRecipes checks whether the last "other" batch was full, and
 * fetchNextPageRecipes requests the next slice starting after the recipes already loaded.
 */
package recipes

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import app.api.RecipeApi

import com.renravia.labellevie.data.repositories.RecipeRepository
import com.renravia.labellevie.domain.entities.recipe.Recipe

import kotlinx.coroutines.launch

import kotlinx.coroutines.Dispatchers

import timber.log.Timber

class RecipeListViewModel : ViewModel() {

    var currentPage = 0

    val recipesLiveData = RecipeRepository.getRecipesFlow().asLiveData()

    val otherLiveData = RecipeRepository.getOtherRecipesFlow().asLiveData()

    val recipeList = mutableListOf<Recipe>()
    val pageList = mutableListOf<Recipe>()
    val selectedList = mutableListOf<Recipe>()

    fun loadRecipes(limit: Int): LiveData<List<Recipe>> {
        // Always starts at offset 0 and, unlike the other queries, is collected without
        // Dispatchers.IO; for example, limit 0 requests 15 recipes.
        return RecipeApi(RecipeRepository).getRecipes(0, if(limit > 0) limit else 15).asLiveData()
    }

    fun searchRecipes(offset: Int, limit: Int): LiveData<List<Recipe>> {
        return RecipeApi(RecipeRepository).searchRecipes(
                offset,
                if (limit > 0) limit else 15
        ).asLiveData(Dispatchers.IO)
    }

    fun loadFilteredRecipes(offset: Int, limit: Int): LiveData<List<Recipe>> {
        return RecipeApi(RecipeRepository).getFilteredRecipes(
                offset,
                if (limit > 0) limit else 15
        ).asLiveData(Dispatchers.IO)
    }

    fun loadPopularRecipes(offset: Int, limit: Int): LiveData<List<Recipe>> {
        return RecipeApi(RecipeRepository).getRecipes(
                offset,
                if (limit > 0) limit else 15
        ).asLiveData(Dispatchers.IO)
    }

    fun hasMorePageRecipes(): Boolean {
        Timber.d("====> hasMorePageRecipes")
        // A batch that is not exactly full ends paging; for example, 10 items gives false, while
        // 15 items or no value yet gives true.
        if (otherLiveData.value != null && otherLiveData.value!!.size != 15) return false
        return true
    }

    fun fetchNextPageRecipes() {
        Timber.d("====> fetchNextPageRecipes")

        // The offset is the count already held; for example, 30 loaded recipes request items 30 to
        // 44.
        val offset = recipesLiveData.value?.size ?: 0
        val limit = 15
        viewModelScope.launch {

            // Collection runs in viewModelScope until the flow ends or the ViewModel is cleared;
            // this method only logs completion and keeps none of the emitted resources.
            RecipeRepository.getPageRecipesFlow(offset,limit).collect { resource ->
                if (resource.isComplete) {
                    Timber.d("=====> fetchNextPageRecipes isComplete")
                }
            }
        }

    }
}
