/*
 * Parses a promo code check response and maps it to the domain PromoCodeCheck, replacing missing
 * values with defaults.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName
import com.renravia.labellevie.domain.entities.PromoCodeCheck

data class ApiPromoCodeCheck(
    val code: String?,
    val amount: Double?,
    val message: String?,
    @SerializedName("valid") val isValid: Boolean?,
    @SerializedName("min_amount_basket") val minAmountCart: Double?,
    val description: String?,
)

/**
 * A null code becomes empty, null amounts become 0.0 and null validity becomes false, so an empty
 * response counts as invalid; message and description stay nullable.
 */
fun map(apiPromoCodeCheck: ApiPromoCodeCheck): PromoCodeCheck {
    return PromoCodeCheck(
        code = apiPromoCodeCheck.code ?: "",
        amount = apiPromoCodeCheck.amount ?: 0.0,
        message = apiPromoCodeCheck.message,
        isValid = apiPromoCodeCheck.isValid ?: false,
        minAmountCart = apiPromoCodeCheck.minAmountCart ?: 0.0,
        description = apiPromoCodeCheck.description
    )

}
