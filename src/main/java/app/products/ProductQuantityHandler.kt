/*
 * Translates quantity-button events for one product into cart calls: each increment or decrement
 * asks ProductQtyListener to add or remove exactly one unit, passing private no-op success and
 * failure callbacks, so results are not observed here. Clearing the quantity bypasses the listener
 * and only notifies the optional FormulaProductListener.
 */
package app.products

import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.ui.components.productItem.ProductQuantityButtons
import com.renravia.labellevie.ui.components.productItem.formula.FormulaProductListener

class ProductQuantityHandler(
    private val productQtyListener: ProductQtyListener,
    private val product: Product,
    private val tag: String? = null,
    private val callback: FormulaProductListener? = null
) : ProductQuantityButtons.ProductQuantityButtonsListener {

    override fun onDecrement() {
        productQtyListener.removeProduct(
            product,
            1,
            ::ignoreRemoveSuccess,
            ::ignoreRemoveFailure
        )
    }

    override fun onIncrement() {
        productQtyListener.addProduct(
            product,
            1,
            ::ignoreAddSuccess,
            ::ignoreAddFailure
        )
    }

    /**
     * With no callback supplied, clearing does nothing.
     */
    override fun onQuantityCleared() {
        callback?.onProductRemoved(product)
    }

    private fun ignoreAddSuccess() {}

    private fun ignoreAddFailure() {}

    private fun ignoreRemoveSuccess() {}

    private fun ignoreRemoveFailure() {}

}
