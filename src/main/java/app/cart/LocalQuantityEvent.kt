/*
 * An immutable quantity event. A previousQuantity of -1 and a direction of UNKNOWN are the values
 * used when the caller gives none.
 */
package app.cart

data class LocalQuantityEvent(
        val productId: String,
        val newLocalQuantity: Int,
        val previousQuantity: Int = -1,
        val direction: QuantityDirection = QuantityDirection.UNKNOWN
) {

    enum class QuantityDirection {
        ADD, REMOVE, UNKNOWN
    }
}
