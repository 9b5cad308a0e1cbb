/*
 * Dialog callback used after a cart stock error: confirming does nothing, while dismissing
 * continues to confirmation when shouldConfirm is set.
 */
package com.renravia.labellevie.ui

class StockDialogDismissListener(
    private val shouldConfirm: Boolean,
    private val activity: MainActivity
) : DialogUtils.Callback {

    override fun onConfirm() {}

    override fun onDismiss() {
        if (shouldConfirm) {
            activity.confirmAddressOrDeeplink()
        }
    }
}
