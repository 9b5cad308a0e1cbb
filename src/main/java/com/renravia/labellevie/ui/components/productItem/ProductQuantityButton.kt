package com.renravia.labellevie.ui.components.productItem

import android.view.View

/** A product's quantity control in a list row: +/- buttons, or a select button. */
interface ProductQuantityButton {
    var quantity: Int
    val view: View
    val rootChildView: View

    fun setListener(listener: ProductQuantityButtons.ProductQuantityButtonsListener?)

    fun setSmaller(productQuantityButtonsSmaller: Boolean)
}
