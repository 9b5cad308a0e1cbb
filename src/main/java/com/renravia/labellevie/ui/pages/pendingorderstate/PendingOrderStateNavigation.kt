/*
 * Gives both pending-order screens a single place that builds the order-detail navigation action
 * for an order id.
 */
package com.renravia.labellevie.ui.pages.pendingorderstate

import app.resources2.NavigationActions
import androidx.navigation.NavDirections

abstract class PendingOrderStateNavigation {
    companion object {

        fun orderDetailsDestination(orderId: Int) : NavDirections {
            return NavigationActions.orderDetail(orderId)
        }

    }
}
