/*
 * Exposes static shortcuts that each forward their arguments unchanged to a NavigationActions
 * builder and return the resulting NavDirections. The class is abstract and is only used through
 * its companion.
 */
package com.renravia.labellevie.ui.pages.collectionitems

import app.resources2.NavigationActions
import androidx.navigation.NavDirections

/**
 * Raccourcis vers les actions de navigation partagées.
 */
abstract class CollectionItemFactory {
    companion object {
        /**
         * Defaults pass a null category and order 0 through to the builder.
         */
        fun createItem(
            categoryId: String? = null,
            orderId: Int = 0
        ): NavDirections = NavigationActions.collectionItems(categoryId, orderId)


        fun createProductItem(
            productId: String,
            priority: Boolean = false
        ): NavDirections = NavigationActions.productDetail(productId, priority)


        fun createItemById(
            navigatetoId: Int
        ): NavDirections = NavigationActions.recipeDetail(navigatetoId)
    }
}
