/*
 * Gives a factory for navigation directions to a recipe's detail screen, built by
 * NavigationActions.recipeDetail from the recipe id.
 */
package com.renravia.labellevie.ui.pages.recipes

import app.resources2.NavigationActions
import androidx.navigation.NavDirections

abstract class RecipeDetailDirections private constructor() {
    companion object {
        fun actionToRecipeDetail(recipeId: Int):NavDirections =
            NavigationActions.recipeDetail(recipeId)
    }
}
