package com.renravia.labellevie.domain.entities

/**
 * A meal-voucher provider offered for payment, with its logo.
 */
data class TrProvider(
    val name: String,
    val logo: Int? = null,
)
