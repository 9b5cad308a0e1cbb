package com.renravia.labellevie.ui.pages.order.list

import directions.NavigationRequest
import app.resources2.NavigationActions

abstract class OrderListDirections {
    companion object {
        /**
         * Callers need only the order id to build the request.
         */
        fun orderDetailAction(orderId: Int): NavigationRequest {
            return NavigationActions.Companion.actionOrderDetail(orderId)
        }
    }

}
