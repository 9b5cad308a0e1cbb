package app.operation

import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.ui.DialogUtils

/**
 * A remark of the server on a product of the cart, e.g. fewer left in stock than the line holds:
 * the line's product and quantity, the stock left, the dialog's button texts and link as the
 * server words them, and the answer to the warning's dialog.
 */
data class CartWarning(
    val productId: Int?,
    val title: String?,
    val message: String?,
    val product: Product? = null,
    val quantity: Int = 0,
    val buttonText: String? = null,
    val link: String? = null,
    val confirmText: String? = null,
    val cancelText: String? = null,
) {
    val stock: Int get() = product?.stockQuantity ?: 0
    var callback: DialogUtils.Callback? = null
}
