/*
 * Shows and edits the cart quantity of one OrderProduct using three labels: the first shows the
 * quantity, the second lowers it and the third raises it. Each change is written straight into the
 * assigned product's addToCartQuantity, and getQuantity reads that same field back. Assigning a
 * non-null product re-binds the click handlers and refreshes the label. The handlers read
 * orderProduct when clicked, so they always act on the current product.
 */
package com.renravia.labellevie.ui.pages.orders

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.products.ProductQtyListener
import app.ui.binding.FrameLabelsBinding
import com.renravia.labellevie.domain.entities.OrderProduct
import timber.log.Timber

class OrderQuantityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = FrameLabelsBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The setter runs after the field is stored, so the refresh and the handlers see the new
     * product.
     */
    var orderProduct: OrderProduct? = null
        set(value) {
            field = value
            // Assigning null refreshes the label only, so it no longer shows the previous product's
            // quantity.
            if (value != null) {
                bindListeners()
            } else {
                refreshQuantityText()
            }
        }
    var productQtyListener: ProductQtyListener? = null

    init {
        // Runs before any product is assigned, so the label starts empty and clicks do nothing
        // until orderProduct is set.
        bindListeners()
    }

    private fun bindListeners() {
        refreshQuantityText()
        binding.frameSecondLabel.setOnClickListener {
            decrementQuantity()
            refreshQuantityText()
        }
        binding.frameThirdLabel.setOnClickListener {
            incrementQuantity()
            refreshQuantityText()
        }
    }

    private fun decrementQuantity() {
        Timber.d("======> decrementQty productId=${orderProduct?.id}")

        orderProduct?.apply {
            // The count never drops below 1. For example, 2 becomes 1, and 1 stays 1.
            addToCartQuantity =
                (addToCartQuantity - 1).coerceAtLeast(1)
        }
    }

    private fun incrementQuantity() {
        Timber.d("======> incrementQty productId=${orderProduct?.id}")
        orderProduct?.apply {
            addToCartQuantity = (addToCartQuantity + 1)
        }
    }

    private fun refreshQuantityText() {
        Timber.d("=====> add_to_cart_quantity id=${orderProduct?.id} addToCartQuantity=${orderProduct?.addToCartQuantity} name=${orderProduct?.name} ")
        // With no product the label text is set to null, which clears it.
        binding.frameFirstLabel.text = orderProduct?.addToCartQuantity?.toString()
    }

    fun getQuantity(): Int? {
        Timber.d("======> getQuantity productId=${orderProduct?.id} addToCartQuantity=${orderProduct?.addToCartQuantity} name=${orderProduct?.name}")
        return orderProduct?.addToCartQuantity
    }
}
