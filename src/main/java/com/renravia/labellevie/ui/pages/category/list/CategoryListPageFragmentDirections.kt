/*
 * Each companion function forwards its arguments to one NavigationActions call and returns the
 * resulting NavDirections. The names differ from the actions, for example getProductById leads to
 * recipeDetail.
 */
package com.renravia.labellevie.ui.pages.category.list

import androidx.navigation.NavDirections
import app.resources2.NavigationActions

abstract class CategoryListPageFragmentDirections {
    companion object {

        fun getProduct(
            productId: String?
        ): NavDirections = NavigationActions.categoryListPage(productId)

        /**
         * Both arguments are optional and default to no product and quantity 0.
         */
        fun getProductWithQuantity(
            productId: String? = null, quantity: Int = 0
        ): NavDirections = NavigationActions.collectionItems(productId,  quantity)

        fun getProductWithFlag(
            productId: String, flag: Boolean = false
        ): NavDirections = NavigationActions.productDetail(productId,  flag)

        fun getProductById(
            id: Int
        ): NavDirections = NavigationActions.recipeDetail(id)
    }
}
