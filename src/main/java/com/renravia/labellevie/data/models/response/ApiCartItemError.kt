package com.renravia.labellevie.data.models.response

import wn.c_2

/**
 * Pairs a product id with its error text; either may be null.
 */
data class ApiCartItemError(
    @c_2("product")
    val productId: String?,
    val error: String?
)
