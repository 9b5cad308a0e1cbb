package com.renravia.labellevie.ui.pages.category.list

import l7.x_2
import app.resources2.NavigationActions

/**
 * These are static shortcuts that forward to NavigationActions.
 */
abstract class ProductQueries {
    companion object {

        fun getProduct(
            productId: String?
        ): x_2 = NavigationActions.actionToProduct(productId)

        /**
         * If omitted, the product id is null and the quantity is 0.
         */
        fun getProductWithQuantity(
            productId: String? = null, quantity: Int = 0
        ): x_2 = NavigationActions.actionToProductWithQuantity(productId,  quantity)

        fun getProductWithFlag(
            productId: String, flag: Boolean = false
        ): x_2 = NavigationActions.actionToProductWithFlag(productId,  flag)

        fun getProductById(
            id: Int
        ): x_2 = NavigationActions.actionToProductById(id)
    }
}
