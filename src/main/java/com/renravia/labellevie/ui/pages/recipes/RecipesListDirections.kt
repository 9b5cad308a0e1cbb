package com.renravia.labellevie.ui.pages.recipes

import app.resources2.NavigationActions
import navigation.NavigationRequest

abstract class RecipesListDirections private constructor() {
    companion object {
        /**
         * Returns the recipe-detail action for recipeId, the same action RecipeDetailDirections
         * builds.
         */
        fun actionToRecipeList(recipeId: Int): NavigationRequest = NavigationActions.actionRecipeDetail(recipeId)
    }
}
