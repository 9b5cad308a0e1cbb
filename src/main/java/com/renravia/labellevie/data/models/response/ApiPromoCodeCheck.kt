package com.renravia.labellevie.data.models.response

import wn.c_2

/**
 * isValid is nullable, so null counts as neither valid nor invalid.
 */
data class ApiPromoCodeCheck(
    val code: String?,
    val amount: Double?,
    val message: String?,
    @c_2("valid") val isValid: Boolean?,
    @c_2("min_amount_basket") val minAmountCart: Double?,
    val description: String?,
)
