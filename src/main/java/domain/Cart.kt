package domain

import app.operation.CartWarning
import com.renravia.labellevie.domain.entities.CartItem

/**
 * The member's cart as the server computed it: its product lines (items), totals in euros, how it
 * is paid (payments: credits, vouchers, meal vouchers...) and what remains to pay (balance).
 */
data class Cart(
    val id: String?,
    val items: List<CartItem>,
    val subtotal: Double,
    val savings: Double,
    val discount: Double,
    val deliveryFee: Double,
    val tax: Double,
    val totalPrice: Double,
    val balance: Double,
    val promoApplied: Boolean,
    val cartQuantity: Int,
    val payments: List<Payment>,
    val vouchers: List<Any>,
    val warnings: List<CartWarning>,
    val isTrAllowed: Boolean,
)

/**
 * One way the cart is paid: type (e.g. "credits", "edenred", "papertr", "UNLIMITED_FUNDS") and
 * amount.
 */
data class Payment(
    val type: String?,
    val amount: Double?,
    val details: String?,
)
