/*
 * Handles the result of a cart stock check: valid stock leads straight to address or deeplink
 * confirmation when shouldConfirm is set, while a stock error first shows a dialog of removed
 * items.
 */
package com.renravia.labellevie.ui

import cart.CartStockCallback
import timber.log.Timber

class CartStockListener(
    private val shouldConfirm: Boolean,
    private val activity: MainActivity
) : CartStockCallback {

    override fun onCartItemsStockValid() {
        Timber.d("======> onCartItemsStockValid ")
        if (shouldConfirm) {
            activity.confirmAddressOrDeeplink()
        }
    }

    /**
     * shouldConfirm is passed on so confirmation still runs once the user dismisses the error
     * dialog.
     */
    override fun onCartStockError(itemsRemoved: List<String>) {
        Timber.d(" ======> onCartStockError")
        DialogUtils.showCartStockErrorDialog(
            activity,
            itemsRemoved,
            StockDialogDismissListener(shouldConfirm, activity)
        )
    }
}
