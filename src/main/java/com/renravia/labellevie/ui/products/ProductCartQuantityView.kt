package com.renravia.labellevie.ui.products

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.cart.CartManager
import app.products.ProductQtyListener
import app.products.ProductQuantityHandler
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.ui.components.productItem.ProductQuantityButtons

/**
 * The add-to-cart stepper of a product tile: starts from the product's quantity in the cart and
 * sends each press to the listener, one unit at a time.
 */
class ProductCartQuantityView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val buttons = ProductQuantityButtons(context, null).also { addView(it) }

    var product: Product? = null
        set(value) {
            field = value
            buttons.quantity = value?.let { CartManager.getLocalQuantityOf(it) } ?: 0
            bindListener()
        }

    var productQtyListener: ProductQtyListener? = null
        set(value) {
            field = value
            bindListener()
        }

    private fun bindListener() {
        val product = product
        val listener = productQtyListener
        buttons.setListener(if (product != null && listener != null) ProductQuantityHandler(listener, product) else null)
    }
}
