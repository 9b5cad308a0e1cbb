/*
 * Wraps recipe actions for the UI, and each action returns a new MutableLiveData. That LiveData
 * first holds an OperationResult with isLoading set, then is overwritten with the outcome.
 * addRecipeToCart relies on CartViewModel's success and error callbacks, while findRecipeProducts
 * and toggleFavorite observe API flows against the caller's LifecycleOwner and copy each emission
 * across. Because the initial value is set with setValue, these methods must be called on the main
 * thread.
 */
package recipes

import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData

import app.api.RecipeApi

import com.renravia.labellevie.data.models.request.RecipeProduct
import com.renravia.labellevie.data.models.request.RecipeProductsBody
import com.renravia.labellevie.data.repositories.RecipeRepository
import com.renravia.labellevie.domain.entities.OperationResult
import com.renravia.labellevie.domain.entities.recipe.Recipe
import com.renravia.labellevie.domain.entities.recipe.emptyRecipe
import com.renravia.labellevie.ui.DialogUtils

import app.cart.CartViewModel

import kotlinx.coroutines.Dispatchers

import timber.log.Timber

class RecipeViewModel : ViewModel() {

    fun addRecipeToCart(cartViewModel: CartViewModel, recipe: Recipe): LiveData<OperationResult<Recipe>> {
        Timber.d("======> addRecipeToCart nbPerson = ${recipe.persons} ingredients size = ${recipe.ingredients.size}")
        val liveData = MutableLiveData<OperationResult<Recipe>>()

        // The recipe itself is the payload from the start, so observers can identify it while
        // loading.
        liveData.value = OperationResult(recipe).also {
            it.isLoading = true
        }
        cartViewModel.addRecipeToCart(recipe,{
            Timber.d("======> addRecipeToCart onSuccess")
            liveData.value = OperationResult(recipe).also {
                it.isLoading = false
                it.isSuccess = true
            }
            // One entry per ingredient; an ingredient with no selected product sends id 0 and
            // quantity 0, so three ingredients with one unselected give two real pairs plus (0,
            // 0).
            val list = recipe.ingredients.map { RecipeProduct(it.selectedProduct?.id ?: 0,it.selectedProduct?.quantity ?: 0) }
            val body = RecipeProductsBody(list)
            RecipeApi(RecipeRepository).addRecipeProductsToCart(recipe.id,body)
        },{
            Timber.d("======> addRecipeToCart onError")
            liveData.value = OperationResult(recipe).also {
                it.isLoading = false
                it.isSuccess = false
            }
        })

        return liveData
    }

    fun findRecipeProducts(owner: LifecycleOwner, id: Int): LiveData<OperationResult<Recipe>> {
        Timber.d("======> findRecipeProducts id = $id")
        val liveData = MutableLiveData<OperationResult<Recipe>>()

        // The real recipe is unknown until the API answers, so an empty placeholder carries the
        // loading flag.
        liveData.value = OperationResult(emptyRecipe()).also {
            it.isLoading = true
        }

        val apOperationResult = RecipeApi(RecipeRepository).getRecipeProducts(id)
        val resultLiveData = apOperationResult.asLiveData(Dispatchers.IO)
        // The observer lives as long as the owner's lifecycle; null emissions are skipped, so the
        // loading value stays until a real result arrives.
        resultLiveData.observe(owner) { result ->
            result?.let {
                liveData.value = it
            }
        }

        return liveData
    }

    fun openRecipe(context: Context, recipe: Recipe) {
        DialogUtils.showRecipe(context, recipe)
    }

    fun toggleFavorite(owner: LifecycleOwner, recipe: Recipe): LiveData<OperationResult<Recipe>> {
        val liveData = MutableLiveData<OperationResult<Recipe>>()

        // Uses an empty placeholder while the request runs, even though the recipe is known.
        liveData.value = OperationResult(emptyRecipe()).also {
            it.isLoading = true
        }

        val apOperationResult = RecipeApi(RecipeRepository).toggleFavorite(recipe.id)
        val resultLiveData = apOperationResult.asLiveData(Dispatchers.IO)
        resultLiveData.observe(owner) { result ->
            if(result.isSuccess) {
                recipe.isFavorite = !recipe.isFavorite
            }
            liveData.value = result
        }

        return liveData
    }
}
