package com.renravia.labellevie.ui.pages.recipes

import app.resources2.NavigationActions
import navigation.NavigationRequest

abstract class RecipeDetailDirections private constructor() {
    companion object {
        /**
         * RecipesFragment uses this when a recipe is clicked. Only the recipe id is passed.
         */
        fun actionToRecipeDetail(recipeId: Int):NavigationRequest =
            NavigationActions.actionRecipeDetail(recipeId)
    }
}
