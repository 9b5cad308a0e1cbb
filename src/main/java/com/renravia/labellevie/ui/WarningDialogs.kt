/*
 * Adapts a plain lambda to DialogUtils' two-method Callback, so callers of the product warning
 * only handle the positive button.
 */
package com.renravia.labellevie.ui

import android.content.Context
import com.renravia.labellevie.domain.entities.Product

/** The slot warning about products: the same confirmation as DialogUtils.showConfirmProductsDialog. */
object WarningDialogs {

    fun showWarning(context: Context, products: List<Product>, title: String?, text: String?, onConfirm: () -> Unit) =
        DialogUtils.showConfirmProductsDialog(context, products, title, text, object : DialogUtils.Callback {
            override fun onConfirm() = onConfirm()

            // Cancel, back and outside taps close the warning with no action.
            override fun onDismiss() {}
        })
}
