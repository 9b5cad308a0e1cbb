package com.renravia.labellevie.domain.entities

/**
 * Paper meal vouchers of one face value.
 */
data class TrPaper(
    val amount: Double?,
    val quantity: Int,
)
