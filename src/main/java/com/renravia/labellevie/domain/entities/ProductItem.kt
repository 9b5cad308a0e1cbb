package com.renravia.labellevie.domain.entities

/**
 * A product with a quantity, e.g. one the stock check took out of the cart.
 */
data class ProductItem(
    val product: Product,
    val quantity: Int,
)
