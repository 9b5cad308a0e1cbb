/*
 * Promotion state for one product, parsed from JSON whose snake_case keys are mapped by
 * SerializedName; no field has a default, so each must be passed when built in code.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiProductPromotion(
    val data: ApiPromotion?,
    @SerializedName("applicable_quantity") val applicableQuantity: Int?,
    @SerializedName("unit_discount_price") val unitDiscountPrice: Float?,
    @SerializedName("total_discount_price") val totalDiscountPrice: Float?,
    val progress: String?,
    @SerializedName("progress_percentage") val progressPercentage: Float?,
    @SerializedName("promotion_progress_label") val promotionProgressLabel: String?,
)
