package com.renravia.labellevie.data.models.response

import ze.PromoCodeCheck

/**
 * Missing fields become an empty code, zero amounts and not valid; message and description stay
 * nullable.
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
