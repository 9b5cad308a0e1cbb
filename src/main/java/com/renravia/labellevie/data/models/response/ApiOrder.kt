/*
 * Converts the order models the API sends into domain orders, putting a default in place of each
 * missing value: 0, an empty string, false, an empty list or BigDecimal.ZERO. Order mapping maps
 * each line through ApiOrderProduct.map, and each line hands its nested product to mapApiProduct.
 * The paginated form maps every result of a page the same way.
 */
package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.domain.entities.Order
import com.renravia.labellevie.domain.entities.OrderProduct
import java.math.BigDecimal

/**
 * A placed order as the API sends it; amounts are decimal strings.
 */
data class ApiOrder(
    val id: Int?,
    val status: String?,
    val statusMessage: String?,
    val source: String?,
    val orderTimeFormated: String?,
    val orderDateFormated: String?,
    val shippingTimeFormated: String?,
    val amount: String?,
    val products: List<ApiOrderProduct>?,
    val shippingAddress: ApiAddress?,
    val billingAddress: ApiAddress?,
    val displayTrustpilot: Boolean?,
    val displayRateStore: Boolean?,
)

/**
 * One line of an order; amount is a decimal string like the order's, and product is the nested
 * catalogue product when the API sends one.
 */
data class ApiOrderProduct(
    val id: Int?,
    val name: String?,
    val amount: String?,
    val picture: String?,
    val quantity: Int?,
    val stockQuantity: Int?,
    val product: ApiProduct?,
)

/**
 * An amount that does not parse becomes zero instead of failing: "12.50" gives 12.50, but "12,50"
 * or null gives BigDecimal.ZERO.
 */
fun ApiOrder.map(): Order = Order(
    id = id ?: 0,
    status = status ?: "",
    statusMessage = statusMessage,
    source = source ?: "",
    orderTimeFormated = orderTimeFormated,
    orderDateFormated = orderDateFormated,
    shippingTimeFormated = shippingTimeFormated,
    amount = amount?.toBigDecimalOrNull() ?: BigDecimal.ZERO,
    products = products?.map { it.map() } ?: emptyList(),
    shippingAddress = shippingAddress?.map(),
    billingAddress = billingAddress?.map(),
    displayTrustpilot = displayTrustpilot ?: false,
    displayRateStore = displayRateStore ?: false,
)

/**
 * The numeric id becomes text (42 gives "42", missing gives ""), and quantity is carried over as
 * quantityBought.
 */
fun ApiOrderProduct.map(): OrderProduct = OrderProduct(
    id = id?.toString() ?: "",
    name = name ?: "",
    amount = amount?.toBigDecimalOrNull() ?: BigDecimal.ZERO,
    picture = picture,
    quantityBought = quantity ?: 0,
    stockQuantity = stockQuantity ?: 0,
    product = product?.let { mapApiProduct(it) },
)

/**
 * A missing page gives an empty list.
 */
fun PaginatedResult<ApiOrder>?.map(): List<Order> = this?.results?.map { it.map() } ?: emptyList()
