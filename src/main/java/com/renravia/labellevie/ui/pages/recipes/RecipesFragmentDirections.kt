/*
 * Builds the navigation action for the recipe video screen and carries its four values in a Bundle
 * under fixed string keys. The action class is private, so it is made only through the companion
 * factory. It compares, hashes and prints by value across all four fields.
 */
package com.renravia.labellevie.ui.pages.recipes

import android.os.Bundle
import app.resources2.ResourceIds
import androidx.navigation.NavDirections

abstract class RecipesFragmentDirections private constructor() {
    /**
     * Holds the arguments as immutable fields, so one instance always gives the same action id and
     * argument values.
     */
    private class RecipeVideoAction(
        private val recipeApiVideoId: String,
        private val recipeId: Int,
        private val recipeIsFavorite: Boolean,
        private val recipeName: String,
    ) : NavDirections {
        override val actionId: Int = ResourceIds.recipeVideoAction

        /**
         * Each read makes a new Bundle, so a caller that changes it does not change the action.
         */
        override val arguments: Bundle get() = Bundle().apply {
            putString("recipeApiVideoId", recipeApiVideoId)
            putInt("recipeId", recipeId)
            putBoolean("recipeIsFavorite", recipeIsFavorite)
            putString("recipeName", recipeName)
        }

        /**
         * Compares the same four fields in the same order as hashCode, so equal actions always
         * have equal hashes.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RecipeVideoAction) return false
            if (recipeApiVideoId != other.recipeApiVideoId) return false
            if (recipeId != other.recipeId) return false
            if (recipeIsFavorite != other.recipeIsFavorite) return false
            if (recipeName != other.recipeName) return false
            return true
        }

        /**
         * Each step multiplies by 31 and adds the next field, so the result depends on the order
         * of the fields.
         */
        override fun hashCode():Int {
            var result = recipeApiVideoId.hashCode()
            result = 31 * result + recipeId
            result = 31 * result + recipeIsFavorite.hashCode()
            result = 31 * result + recipeName.hashCode()
            return result
        }

        override fun toString():String =
                "RecipeVideoAction(recipeApiVideoId=$recipeApiVideoId, recipeId=$recipeId, recipeIsFavorite=$recipeIsFavorite, recipeName=$recipeName)"
    }

    companion object  {
        /**
         * Returns the private action typed as NavDirections, so callers can navigate with it but
         * cannot reach its fields.
         */
        fun actionToRecipeVideo(
            recipeApiVideoId: String,
            recipeId: Int,
            recipeIsFavorite: Boolean,
            recipeName: String,
        ): NavDirections = RecipeVideoAction(recipeApiVideoId, recipeId, recipeIsFavorite, recipeName)
    }
}
