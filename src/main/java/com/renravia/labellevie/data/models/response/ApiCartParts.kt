package com.renravia.labellevie.data.models.response

import app.operation.CartWarning
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.domain.entities.CartItem
import domain.Cart
import domain.Payment
import domain.PaymentDetails
import java.math.BigDecimal

/**
 * A remark of the server on one product of the cart.
 */
data class ApiWarning(
    val productId: Int?,
    val title: String?,
    val message: String?,
    val buttonText: String? = null,
    val link: String? = null,
    val confirmText: String? = null,
    val cancelText: String? = null,
)

/**
 * A part of the payment: its type and amount.
 */
data class ApiPaymentDetail(
    val type: String?,
    val amount: Double?,
    val details: ApiPaymentDetails?,
    val subType: String? = null,
)

data class ApiPaymentDetails(
    val amount: Double?,
)

/**
 * Paper meal vouchers of one face value in the cart.
 */
data class ApiTrPaper(
    val amount: Double?,
    val quantity: Int?,
)

/**
 * The cart sent back with a 400 and the error of each refused line.
 */
data class ApiCartWithErrors(
    val cart: ApiCart?,
    val errors: List<ApiCartItemError>?,
)

data class ApiCartWithError(
    val cart: ApiCart?,
    val error: ApiCartItemError?,
)

fun ApiCartItem.map(): CartItem = CartItem(
    id = id ?: "",
    price = price?.toBigDecimalOrNull() ?: BigDecimal.ZERO,
    stockStatus = stockStatus ?: "",
    product = product?.let { mapApiProduct(it, MemberRepository.alternateKeys, formulaContent) },
    quantity = quantity ?: 0,
    promotion = promotion?.let { mapApiProductPromotion(it) },
)

fun ApiCart.map(): Cart {
    val subtotal = price?.toDoubleOrNull() ?: 0.0
    val toPay = priceToPay?.toDoubleOrNull() ?: subtotal
    return Cart(
        id = id,
        cartItems = cartItems?.map { it.map() } ?: emptyList(),
        subtotal = promoCodeCredit ?: 0.0,
        savings = 0.0,
        discount = creditsUsed?.toDoubleOrNull() ?: 0.0,
        deliveryFee = shippingFees ?: 0.0,
        tax = 0.0,
        totalPrice = subtotal,
        balance = finalPriceToPay ?: toPay,
        promoApplied = (promoCodeCredit ?: 0.0) > 0.0,
        cartQuantity = productsCount ?: cartItems?.sumOf { it.quantity ?: 0 } ?: 0,
        items = paymentDetails?.map { Payment(it.type, it.amount, it.details?.let { details -> PaymentDetails(details.amount) }, it.subType) } ?: emptyList(),
        vouchers = trPaperList ?: emptyList(),
        // A warning about a line carries that line's product (with its stock) and quantity.
        warnings = warnings?.map { w ->
            val line = cartItems?.find { it.product?.id == w.productId }?.map()
            CartWarning(w.productId, w.title, w.message, line?.product, line?.quantity ?: 0, w.buttonText, w.link, w.confirmText, w.cancelText)
        } ?: emptyList(),
        isTrAllowed = isTrAllowed ?: false,
    )
}
