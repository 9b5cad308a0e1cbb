/*
 * Implements CartCallback with empty bodies. A caller can pass it when it needs a callback but no
 * reaction to quantity changes or add/remove responses. The onSuccess and onError lambdas it
 * receives are never invoked.
 */
package app.cart

import app.operation.Resource
import com.renravia.labellevie.domain.entities.Product
import domain.Cart

class NoOpCartCallback : CartCallback {
    override fun onCartItemQuantityChanged(productId: String, quantity: Int) {}

    override fun onAddCartItemResponse(
            result: Resource<Cart>,
            product: Product?,
            onSuccess: () -> Unit,
            onError: () -> Unit,
            preserveAutoOptin: Boolean,
            quantity: Int
    ) {
    }

    override fun onRemoveCartItemResponse(
            result: Resource<Cart>,
            product: Product?,
            onSuccess: () -> Unit,
            onError: () -> Unit,
            preserveAutoOptin: Boolean,
            quantity: Int
    ) {
    }
}
