package com.renravia.labellevie.data.models.response

import wn.c_2

/**
 * No defaults here: every argument must be passed, though each may be null.
 */
data class ApiProductPromotion(
    val data: ApiPromotion?,
    @c_2("applicable_quantity") val applicableQuantity: Int?,
    @c_2("unit_discount_price") val unitDiscountPrice: Float?,
    @c_2("total_discount_price") val totalDiscountPrice: Float?,
    val progress: String?,
    @c_2("progress_percentage") val progressPercentage: Float?,
    @c_2("promotion_progress_label") val promotionProgressLabel: String?,
)
