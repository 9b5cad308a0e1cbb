package app.cart

import app.operation.Resource
import com.renravia.labellevie.domain.entities.Product
import domain.Cart

/**
 * Told by CartManager when a cart line changes: locally (quantity), then with the server's answer
 * to an add or a removal.
 */
interface CartCallback {
    fun onCartItemQuantityChanged(productId: String, quantity: Int)

    fun onAddCartItemResponse(
        result: Resource<Cart>,
        product: Product?,
        onSuccess: () -> Unit,
        onError: () -> Unit,
        preserveAutoOptin: Boolean,
        quantity: Int,
    )

    fun onRemoveCartItemResponse(
        result: Resource<Cart>,
        product: Product?,
        onSuccess: () -> Unit,
        onError: () -> Unit,
        preserveAutoOptin: Boolean,
        quantity: Int,
    )
}

/**
 * Answer of CartManager.checkCartItemsStockQuantity.
 */
interface StockCheckListener {
    fun onAllItemsInStock()

    fun onItemsOutOfStock(products: List<com.renravia.labellevie.domain.entities.ProductItem>)
}
