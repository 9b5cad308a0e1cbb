/*
 * Builds the navigation action that opens one order's detail page from its id.
 */
package com.renravia.labellevie.ui.pages.order.list

import androidx.navigation.NavDirections
import app.resources2.NavigationActions

abstract class OrderListDirections {
    companion object {
        fun orderDetailAction(orderId: Int): NavDirections {
            return NavigationActions.orderDetail(orderId)
        }
    }

}
