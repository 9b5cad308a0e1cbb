/*
 * Shows the cart's items in a RecyclerView backed by a CollectionItemsAdapter, with an empty-cart
 * button and an empty-state text. Add and remove taps from the adapter are passed to
 * CartProductsListener with only the product. setItems switches between the empty and non-empty
 * layouts and hands the list to the adapter.
 */
package com.renravia.labellevie.ui.components.cart

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.renravia.labellevie.domain.entities.Order
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.recipe.Recipe
import com.renravia.labellevie.ui.pages.collectionitems.CollectionItemsAdapter
import app.ui.binding.RecyclerTextBinding

class CartProductsView(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {

    /**
     * Initialised as a property, which runs before the init block, so binding and adapter already
     * exist when the setup methods use them.
     */
    private val binding: RecyclerTextBinding =
        RecyclerTextBinding.inflate(LayoutInflater.from(context), this, true)
    private val adapter = CollectionItemsAdapter()

    var listener: CartProductsListener? = null

    init {
        setupEmptyCartClick()
        setupAdapter()
    }

    private fun setupEmptyCartClick() {
        binding.emptyCartBtn.setOnClickListener {
            listener?.onEmptyCart()
        }
    }

    private fun setupAdapter() {
        // Turning off nested scrolling keeps the RecyclerView from handling nested scroll events
        // with a scrolling parent.
        binding.recyclerView.isNestedScrollingEnabled = false
        binding.recyclerView.adapter = adapter
        adapter.listener = object : CollectionItemsAdapter.CollectionItemsListener {
            override fun removeProduct(
                product: Product,
                position: Int,
                callbackOnSuccess: () -> Unit,
                callbackOnError: () -> Unit,
            ) {
                // Only the product is passed on. The position and the success/error callbacks are
                // not used here.
                listener?.onRemoveProduct(product)
            }

            override fun addProduct(
                product: Product,
                position: Int,
                callbackOnSuccess: () -> Unit,
                callbackOnError: () -> Unit,
            ) {
                listener?.onAddProduct(product)
            }

            // These three simply defer to the interface's default behaviour.
            override fun onProductClicked(product: Product) {
                super.onProductClicked(product)
            }

            override fun onOrderCategoryClicked(order: Order) {
                super.onOrderCategoryClicked(order)
            }

            override fun onRecipeClicked(recipe: Recipe) {
                super.onRecipeClicked(recipe)
            }
        }
    }

    fun setItems(items: List<CollectionItemsAdapter.CollectionItem>) {
        // Example: an empty list hides emptyCartBtn and shows emptyText. A list of 3 items does
        // the reverse.
        binding.emptyCartBtn.visibility = if (items.isNotEmpty()) VISIBLE else GONE
        binding.emptyText.visibility = if (items.isEmpty()) VISIBLE else GONE
        adapter.replaceItems(items)
    }

    interface CartProductsListener {
        fun onEmptyCart()
        fun onAddProduct(product: Product)
        fun onRemoveProduct(product: Product)
    }
}
