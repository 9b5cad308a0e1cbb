/*
 * Shows a grid of products, and binds each row's ProductItemVerticalView with the product, its
 * local cart quantity and a ProductQuantityHandler that is given this adapter. As a
 * ProductQtyListener, the adapter passes add and remove requests on to the outside
 * ProductActionListener and dims a row while its product is loading. The dimming reaches rows
 * through the RecyclerView held between attach and detach, so it affects only rows currently on
 * screen. The adapter owns a private copy of the list; replaceItems, clearItems and refreshProduct
 * change it or redraw it.
 */
package com.renravia.labellevie.ui.products

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renravia.labellevie.R
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.ui.components.productItem.ProductItemVerticalView
import app.products.ProductQtyListener
import app.products.ProductQuantityHandler
import app.cart.CartManager
import timber.log.Timber
import app.ui.BaseViewHolder

class ProductListAdapter(
    originalList: List<Product>,
    val listener: ProductActionListener?
) : RecyclerView.Adapter<ProductListAdapter.ProductViewHolder>(),
    ProductQtyListener {
    /**
     * Copied from the constructor list, so later changes to the caller's list are not seen here.
     */
    private var products: MutableList<Product> = originalList.toMutableList()

    /**
     * Non-null only while the adapter is attached; the loading callbacks do nothing when it is
     * null.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Implemented by the screen that hosts the list. A null listener makes clicks, adds and
     * removes do nothing, and their onSuccess and onError callbacks are then never called.
     */
    interface ProductActionListener {
        fun onProductClicked(product: Product)

        fun addProduct(product: Product, quantity: Int, onSuccess: () -> Unit, onError: () -> Unit)

        fun removeProduct(product: Product, quantity: Int, onSuccess: () -> Unit, onError: () -> Unit)
    }

    /**
     * Clears and refills the same list, then redraws every row, because no per-item change is
     * worked out.
     */
    fun replaceItems(items: List<Product>) {
        Timber.d("====> addAll items.size=${items.size} thread=${Thread.currentThread().name} hashcode=${this@ProductListAdapter.hashCode()}")

        products.clear()
        products.addAll(items)
        notifyDataSetChanged()
    }

    fun clearItems() {
        Timber.d("====> clear thread=${Thread.currentThread().name}")

        products = mutableListOf()
        notifyDataSetChanged()
    }

    val productCount: Int get() = products.size

    private class ProductItemHolder(private val itemView: View) {

        fun getProductItemView(): ProductItemVerticalView? {
            return itemView.findViewById(R.id.product_item_view)
        }
    }

    /**
     * Requires a GridLayoutManager, because the cast throws for any other manager. Returns -1 when
     * there is no RecyclerView or no manager.
     */
    private fun getFirstVisiblePosition(): Int {
        return recyclerView?.layoutManager?.let {
            (it as GridLayoutManager).findFirstVisibleItemPosition()
        }
            ?: -1
    }

    /**
     * Treats the children as consecutive adapter positions that start at the first visible one.
     * For example, with first visible 10 and position 12, child 2 is returned. A position outside
     * the visible window gives null.
     */
    private fun findViewForPosition(position: Int): View? {
        val totalVisibleItems = recyclerView?.childCount ?: 0
        val firstVisiblePosition = getFirstVisiblePosition()

        var productView: View? = null
        for (i in 0 until totalVisibleItems) {
            val currentPosition = firstVisiblePosition + i

            if (currentPosition == position) {
                productView = recyclerView?.getChildAt(i)
            }
        }
        return productView
    }

    /**
     * Returns the index of the first product with that id, or -1 when none matches.
     */
    private fun indexOfProductId(productId: String): Int {
        return products.find { product -> product.id == productId }?.let { product ->
            products.indexOf(product)
        } ?: -1
    }

    /**
     * Fades this product's visible row to half opacity. Rows that are off screen get no alpha
     * change here.
     */
    override fun onProductLoading(productId: String) {
        Timber.d("====> onProductLoading product.id=$productId")

        val pos = indexOfProductId(productId)
        if (recyclerView != null) {
            findViewForPosition(pos)?.let { view ->
                view.alpha = 0.5f
            }
        }
    }

    /**
     * Restores full opacity on the same row, undoing onProductLoading.
     */
    override fun onProductLoaded(productId: String) {
        Timber.d("====> onProductLoaded product.id=$productId")

        val pos = indexOfProductId(productId)
        if (recyclerView != null) {
            findViewForPosition(pos)?.let { view ->
                view.alpha = 1f
            }
        }
    }

    override fun getItemCount(): Int {
        return products.size
    }

    /**
     * Every row uses the same layout id as its view type, and onCreateViewHolder passes that id on
     * to BaseViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_product_vertical
    }

    fun bindItem(holder: ProductViewHolder, position: Int) {
        holder.bindItem(products[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        return ProductViewHolder(parent, viewType)
    }

    /**
     * Asks for a rebind of that one row, so bindProduct reads the cart quantity again; unknown ids
     * are ignored.
     */
    fun refreshProduct(productId: String) {
        Timber.d("====> refreshProductId productId=$productId")

        val pos = indexOfProductId(productId)
        if (pos != -1) {
            notifyItemChanged(pos)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        bindItem(holder, position)
    }

    /**
     * Cleared before super, so the loading callbacks stop touching rows once the list is detached.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Forwards to the outside listener and passes the callbacks through unchanged for it to call.
     */
    override fun addProduct(product: Product, quantity: Int, onSuccess: () -> Unit, onError: () -> Unit) {
        Timber.d("====> addProduct product.id=${product.id} quantity=$quantity")
        listener?.addProduct(product, quantity, onSuccess, onError)
    }

    override fun removeProduct(product: Product, quantity: Int, onSuccess: () -> Unit, onError: () -> Unit) {
        listener?.removeProduct(product, quantity, onSuccess, onError)
    }

    /**
     * An inner class, so binding and clicks can reach the adapter's listener and pass the adapter
     * itself to ProductQuantityHandler.
     */
    inner class ProductViewHolder(private val parentGroup: ViewGroup, viewType: Int) :
        BaseViewHolder<Any>(parentGroup, viewType) {
        private val holder = ProductItemHolder(itemView)

        private var unitLabel: String? = null

        /**
         * Reads the unit string once per holder and keeps it for later binds.
         */
        private fun ensureUnitLabel() {
            if (itemView.context != null && unitLabel == null) {
                val context = itemView.context
                unitLabel = context?.resources?.getString(R.string.unit)
            }
        }

        /**
         * Uses the item kept by BaseViewHolder; nothing happens when that item is not set.
         */
        override fun onClick(view: View) {
            val product = getItem() as Product?

            product?.let { listener?.onProductClicked(it) }
        }

        override fun bind(
            item: Any,
            position: Int
        ) {
            bindProduct(item as Product, position)
        }

        fun bindProduct(item: Product, position: Int) {
            itemView.tag = position.toString()
            ensureUnitLabel()

            Timber.d("====> onBind product.id=${item.id}")

            // The row content lives in the view found by id, and when that view is missing the row
            // is left unbound. Select mode is reset first because holders are reused for other
            // products.
            holder.getProductItemView()?.let { productItemView ->
                productItemView.setSelectMode(false)
                productItemView.setData(item)
                // The quantity is read from CartManager at bind time, so it changes on screen only
                // after a rebind such as refreshProduct.
                val qty = CartManager.getLocalQuantityOf(item)
                productItemView.setQuantityInCart(qty)
                productItemView.setOnClickListener {
                    listener?.onProductClicked(item)
                }
                productItemView.setUnitVisible(true)

                // A new handler is made on each bind, so the quantity button always acts on the
                // product now shown and not on one bound earlier.
                val productQtyHandler =
                    ProductQuantityHandler(
                        this@ProductListAdapter,
                        item,
                        null,
                        null
                    )
                productItemView.productQuantityButton.setListener(productQtyHandler)
            }
        }
    }
}
