package com.renravia.labellevie.data.models.response

/**
 * The promotion each product id gets, null where none applies.
 */
data class ResolvePromotionsResponse(
    val products: Map<String, ApiProductPromotion?>,
)
