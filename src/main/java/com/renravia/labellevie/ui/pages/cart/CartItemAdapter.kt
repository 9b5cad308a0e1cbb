/*
 * Shows cart items as list rows through an ArrayAdapter that reuses row views. getView asks
 * obtainViewAndHolder for a row, which inflates the cart item layout only when no recycled view is
 * given, builds a ViewHolder once per view and keeps it in the view's tag, then binds the product
 * and its local quantity. getView then records the item in the holder and attaches a new quantity
 * listener that forwards increments and decrements, with that row's CartItem, to the optional
 * QuantityChangeListener.
 */
package com.renravia.labellevie.ui.pages.cart

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import app.resources2.LayoutIds
import app.resources2.ResourceIds
import com.renravia.labellevie.domain.entities.CartItem
import com.renravia.labellevie.ui.components.productItem.ProductItemHorizontalView
import com.renravia.labellevie.ui.components.productItem.ProductQuantityButtons
import com.renravia.labellevie.ui.components.productItem.ProductQuantityButtonsCompact
import timber.log.Timber

class CartItemAdapter (
    context: Context,
    cartItems: ArrayList<CartItem>,
    private val listener: QuantityChangeListener?
) : ArrayAdapter<CartItem>(context, LayoutIds.cart_item, cartItems) {

    /**
     * Receives the CartItem of the row whose buttons were tapped; when the adapter is built with a
     * null listener, taps are dropped.
     */
    interface QuantityChangeListener {
        fun onIncrement(cartItem: CartItem)
        fun onDecrement(cartItem: CartItem)
    }

    // Caches the views of one cart row
    class ViewHolder {
        var cartItem: CartItem? = null // Keep track of which item this holder represents
        var container: FrameLayout? = null
        var productView: ProductItemHorizontalView? = null
        var compactButtons: ProductQuantityButtonsCompact? = null
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Returns the row view and its holder for cartItem. The tag check makes the view lookups run
     * once per inflated view, while product data and quantity are rebound on every call.
     * cartItem.product must be non-null.
     */
    private fun obtainViewAndHolder(
        cartItem: CartItem,
        convertView: View?,
        parent: ViewGroup?
    ): Pair<View, ViewHolder> {
        Timber.d("=====> getViewAndViewHolder")
        val view = convertView ?: inflater.inflate(
            LayoutIds.cart_item,
            parent,
            false
        )

        val holder = if (view.tag == null) {
            ViewHolder().also { holder ->
                holder.container = view.findViewById(ResourceIds.cart_item_container)
                holder.productView = view.findViewById(ResourceIds.product_item_horizontal)
                // The compact buttons are looked up inside the product view, not the row, so they
                // must be part of that view's layout.
                holder.compactButtons = holder.productView!!.findViewById(ResourceIds.quantity_buttons_compact)
                view.tag = holder
            }
        } else {
            view.tag as ViewHolder
        }

        holder.productView!!.setData(cartItem.product!!)
        holder.productView!!.setQuantityInCart(cartItem.localQuantity)
        holder.productView!!.setShouldShowRemoveConfirmation(true)

        return Pair(view, holder)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        Timber.d("=====> getView")
        val cartItem = getItem(position)!!

        val (view, holder) = obtainViewAndHolder(cartItem, convertView, parent)

        // Update the current item reference in holder and bind listeners
        holder.cartItem = cartItem
        holder.container!!.tag = holder

        // Built anew on each bind so it captures this position's cartItem; a reused row would
        // otherwise report the item it showed before.
        val quantityListener = object : ProductQuantityButtons.ProductQuantityButtonsListener {
            override fun onIncrement() {
                listener?.onIncrement(cartItem)
            }

            override fun onDecrement() {
                listener?.onDecrement(cartItem)
            }

            // Clearing the quantity is not forwarded to the adapter's listener.
            override fun onQuantityCleared() {

            }
        }
        // Keep listener fresh for this position
        holder.productView?.setQuantityButtonsListener(quantityListener)
        holder.compactButtons?.setListener(quantityListener)

        return view
    }

}
