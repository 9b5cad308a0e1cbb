/*
 * actionToRecipeList returns NavigationActions.recipeDetail for the given id, which is the same
 * call RecipeDetailDirections makes.
 */
package com.renravia.labellevie.ui.pages.recipes

import app.resources2.NavigationActions
import androidx.navigation.NavDirections

abstract class RecipesListDirections private constructor() {
    companion object {
        fun actionToRecipeList(recipeId: Int): NavDirections = NavigationActions.recipeDetail(recipeId)
    }
}
