package app.products

import com.renravia.labellevie.domain.entities.Product

/**
 * Receives the cart changes a product row asks for, and tells the row while one is pending.
 */
interface ProductQtyListener {
    fun onProductLoading(productId: String)
    fun onProductLoaded(productId: String)
    fun addProduct(product: Product, quantity: Int, onSuccess: () -> Unit, onError: () -> Unit)
    fun removeProduct(product: Product, quantity: Int, onSuccess: () -> Unit, onError: () -> Unit)
}
