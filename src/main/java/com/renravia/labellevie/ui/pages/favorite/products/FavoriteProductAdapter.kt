/*
 * Shows favorite products in a RecyclerView, with each row built in code as a ProductItemView. The
 * adapter keeps its own list, filled by submitProducts. Increment and decrement taps on a row go
 * to the ProductActionListener, along with the product bound to that row.
 */
package com.renravia.labellevie.ui.pages.favorite.products

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.ui.components.productItem.ProductItemView
import com.renravia.labellevie.ui.components.productItem.ProductQuantityButtons

class FavoriteProductAdapter(
    private val listener: ProductActionListener
) : RecyclerView.Adapter<FavoriteProductAdapter.ProductViewHolder>() {

    /**
     * Positions index straight into this list, and submitProducts replaces it as a whole.
     */
    private val items = mutableListOf<Product>()

    interface ProductActionListener {
        fun increaseQuantity(product: Product)
        fun decreaseQuantity(product: Product)
    }

    class ProductViewHolder(val productItemView: ProductItemView) :
        RecyclerView.ViewHolder(productItemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val productItemView = ProductItemView(parent.context)
        return ProductViewHolder(productItemView)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val product = items[position]
        with(holder.productItemView) {
            setProduct(product)
            // A new listener is set on every bind, so a recycled row reports the product at its
            // current position rather than one it showed earlier.
            setProductQuantityButtonsListener(object :
                ProductQuantityButtons.ProductQuantityButtonsListener {
                override fun onIncrement() {
                    listener.increaseQuantity(product)
                }

                override fun onDecrement() {
                    listener.decreaseQuantity(product)
                }

                override fun onQuantityCleared() {
                    // no-op
                }
            })
        }
    }

    override fun getItemCount(): Int = items.size

    fun submitProducts(products: List<Product>) {
        items.clear()
        items.addAll(products)
        // Every row is rebound, since no per-item difference is computed.
        notifyDataSetChanged()
    }
}
