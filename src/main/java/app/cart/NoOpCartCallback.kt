package app.cart

import app.operation.ResultWrapper
import com.renravia.labellevie.domain.entities.Product

/**
 * Ignores every call. onSuccess and onError are never invoked, so a caller waiting on either gets
 * no signal.
 */
class NoOpCartCallback : CartCallback {
    override fun onQuantityChanged(productId: String, newQuantity: Int) {}

    override fun onAddProduct(
            result: ResultWrapper,
            product: Product?,
            onSuccess: () -> Unit,
            onError: () -> Unit,
            preserveAutoOptin: Boolean,
            expectedPartsCount: Int
    ) {
    }

    override fun onRemoveProduct(
            result: ResultWrapper,
            product: Product?,
            onSuccess: () -> Unit,
            onError: () -> Unit,
            preserveAutoOptin: Boolean,
            expectedPartsCount: Int
    ) {
    }
}
