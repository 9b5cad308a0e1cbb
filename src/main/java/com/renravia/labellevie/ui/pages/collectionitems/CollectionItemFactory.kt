package com.renravia.labellevie.ui.pages.collectionitems

import app.resources2.NavigationActions
import navigation.NavigationRequest

/**
 * Raccourcis vers les actions de navigation partagées.
 */
abstract class CollectionItemFactory {
    companion object {
        /**
         * Each factory forwards its arguments unchanged to NavigationActions. The defaults here
         * apply whenever a caller omits them.
         */
        fun createItem(
            actionListener: String? = null,
            position: Int = 0
        ): NavigationRequest = NavigationActions.createItem(actionListener, position)


        fun createProductItem(
            productId: String,
            priority: Boolean = false
        ): NavigationRequest = NavigationActions.createProductItem(productId, priority)


        fun createItemById(
            navigatetoId: Int
        ): NavigationRequest = NavigationActions.createItemById(navigatetoId)
    }
}
