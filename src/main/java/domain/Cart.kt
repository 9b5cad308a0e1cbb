package domain

import app.operation.CartWarning
import com.renravia.labellevie.domain.entities.CartItem

/**
 * The member's cart as the server computed it: its product lines (cartItems), totals in euros, how
 * it is paid (items: credits, meal vouchers, subvention, final payment...) and what remains to pay
 * (balance). As the cart screen reads them: subtotal is the promo code's credit, discount the
 * member's credits used, totalPrice the products' total.
 */
data class Cart(
    val id: String?,
    val cartItems: List<CartItem>,
    val subtotal: Double,
    val savings: Double,
    val discount: Double,
    val deliveryFee: Double,
    val tax: Double,
    val totalPrice: Double,
    val balance: Double,
    val promoApplied: Boolean,
    val cartQuantity: Int,
    val items: List<Payment>,
    val vouchers: List<Any>,
    val warnings: List<CartWarning>,
    val isTrAllowed: Boolean,
)

/**
 * One part of the cart's payment: type ("edenred", "tr_paper", "subvention", "final",
 * "unlimited_funds", "paygreen"...), amount and its details.
 */
data class Payment(
    val type: String?,
    val amount: Double?,
    val details: PaymentDetails?,
    val subType: String? = null,
)

/**
 * What a payment line covers, e.g. the face value total of the paper meal vouchers.
 */
data class PaymentDetails(
    val amount: Double?,
)
