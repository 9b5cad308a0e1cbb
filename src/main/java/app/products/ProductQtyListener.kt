package app.products

import com.renravia.labellevie.domain.entities.Product

/**
 * What a product row asks of the list that holds it: add or remove units of a product in the cart,
 * and mark the row busy while its request runs.
 */
interface ProductQtyListener {
    fun onProductLoading(productId: String)

    fun onProductLoaded(productId: String)

    fun addProduct(product: Product, quantity: Int, onSuccess: () -> Unit, onError: () -> Unit)

    fun removeProduct(product: Product, quantity: Int, onSuccess: () -> Unit, onError: () -> Unit)
}
