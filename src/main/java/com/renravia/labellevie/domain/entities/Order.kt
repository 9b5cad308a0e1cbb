package com.renravia.labellevie.domain.entities

import java.math.BigDecimal

/**
 * A placed order of the member.
 */
data class Order(
    val id: Int,
    val status: String,
    val statusMessage: String?,
    val source: String,
    val orderTimeFormated: String?,
    val orderDateFormated: String?,
    val shippingTimeFormated: String?,
    val amount: BigDecimal,
    val products: List<OrderProduct>,
    val shippingAddress: Address?,
    val billingAddress: Address?,
    val displayTrustpilot: Boolean = false,
    val displayRateStore: Boolean = false,
) {
    /**
     * Two decimals with a comma, e.g. "12,50".
     */
    val amountRounded: String
        get() = String.format("%.2f", amount).replace(".", ",")
}

/**
 * A line of an order; addToCartQuantity is what a reorder adds to the cart.
 */
data class OrderProduct(
    val id: String,
    val name: String,
    val amount: BigDecimal,
    val picture: String?,
    val quantityBought: Int,
    var stockQuantity: Int,
    var addToCartQuantity: Int = quantityBought,
    val product: Product? = null,
) {
    fun toProduct(): Product = product ?: Product(id, name, amount, picture ?: "")
}
