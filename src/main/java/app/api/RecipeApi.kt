/*
 * Wraps calls on ApiClient.api for the recipe screens in cold flows that run on Dispatchers.IO, so
 * nothing is requested until a flow is collected and each new collection requests again. The list
 * calls emit one list each. getRecipeProducts and toggleFavorite go through operation, which folds
 * the answer, a missing body or a thrown exception into a single OperationResult.
 * addRecipeProductsToCart alone returns nothing and runs on its own.
 */
package app.api

import api.ApiClient
import com.renravia.labellevie.data.models.request.RecipeProductsBody
import com.renravia.labellevie.data.models.response.recipe.map
import com.renravia.labellevie.data.models.response.recipe.mapRecipe
import com.renravia.labellevie.data.repositories.RecipeRepository
import com.renravia.labellevie.domain.entities.OperationResult
import com.renravia.labellevie.domain.entities.recipe.Recipe
import com.renravia.labellevie.domain.entities.recipe.emptyRecipe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import retrofit2.awaitResponse
import timber.log.Timber

/**
 * The recipe screens' calls to the shop API, as flows.
 */
class RecipeApi(private val repository: RecipeRepository) {

    /**
     * No try here: unlike operation, a failing request throws into the collector instead of
     * emitting anything.
     */
    fun getRecipes(offset: Int, limit: Int): Flow<List<Recipe>> = flow {
        emit(ApiClient.api.getRecipes(offset, limit).map())
    }.flowOn(Dispatchers.IO)

    /**
     * The member's purchased recipes.
     */
    fun searchRecipes(offset: Int, limit: Int): Flow<List<Recipe>> = flow {
        // awaitResponse returns an HTTP error status as a Response without a body rather than
        // throwing, so a refused request emits an empty list, while a network failure still throws
        // into the collector.
        emit(ApiClient.api.getPurchasedRecipes(offset, limit).awaitResponse().body()?.map().orEmpty())
    }.flowOn(Dispatchers.IO)

    /**
     * The member's favourite recipes.
     */
    fun getFilteredRecipes(offset: Int, limit: Int): Flow<List<Recipe>> = flow {
        // Same handling as searchRecipes: a missing body gives an empty list.
        emit(ApiClient.api.getFavoriteRecipes(offset, limit).awaitResponse().body()?.map().orEmpty())
    }.flowOn(Dispatchers.IO)

    /**
     * Sent at once; the answer is not waited for.
     */
    fun addRecipeProductsToCart(id: Int, body: RecipeProductsBody) {
        // GlobalScope is bound to no screen, so the request keeps running after the caller is
        // gone, and its result is dropped.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                ApiClient.api.buyRecipeProducts(id, body).awaitResponse()
            } catch (e: Exception) {
                // A failure is only logged; the caller learns nothing of it.
                Timber.e(e)
            }
        }
    }

    /**
     * The product list comes back as a Recipe mapped by mapRecipe; a response without a body
     * becomes an unsuccessful emptyRecipe.
     */
    fun getRecipeProducts(id: Int): Flow<OperationResult<Recipe>> = operation {
        ApiClient.api.getRecipeProducts(id).awaitResponse().body()?.let { mapRecipe(it) }
    }

    fun toggleFavorite(id: Int): Flow<OperationResult<Recipe>> = operation {
        ApiClient.api.markRecipeFavorite(id).awaitResponse().body()?.let { mapRecipe(it) }
    }

    /**
     * Emits exactly one result. A body gives that recipe with isSuccess true, no body gives
     * emptyRecipe with isSuccess false, and an exception gives emptyRecipe with error and
     * errorMessage set, leaving isSuccess untouched.
     */
    private fun operation(request: suspend () -> Recipe?): Flow<OperationResult<Recipe>> = flow {
        val result = try {
            val recipe = request()
            OperationResult(recipe ?: emptyRecipe()).apply { isSuccess = recipe != null }
        } catch (e: Exception) {
            Timber.e(e)
            OperationResult(emptyRecipe()).apply { error = e; errorMessage = e.message }
        }
        emit(result)
    }.flowOn(Dispatchers.IO)
}
