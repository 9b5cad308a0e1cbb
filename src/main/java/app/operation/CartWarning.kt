package app.operation

/**
 * A remark of the server on a product added to the cart, e.g. a later delivery.
 */
data class CartWarning(
    val productId: Int?,
    val title: String?,
    val message: String?,
)
