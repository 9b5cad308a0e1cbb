package com.renravia.labellevie.domain.entities

/**
 * The server's verdict on a promo code: its value, its minimum cart amount and why not, if so.
 */
data class PromoCodeCheck(
    val code: String,
    val amount: Double,
    val message: String?,
    val isValid: Boolean,
    val minAmountCart: Double,
    val description: String?,
)
