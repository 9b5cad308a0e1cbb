package com.renravia.labellevie.data.models.response

import wn.c_2

/**
 * All fields default to null; quantity and order may be missing.
 */
data class ApiProductListProduct(
    @c_2("product_id") val productId: String? = null,
    val quantity: Int? = null,
    val order: Int? = null,
)
