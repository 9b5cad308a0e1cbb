/*
 * Holds a promotion as Gson reads it from JSON, with every field nullable. It also maps one
 * promotion, or a list of them, into the non-null Promotion entity by filling in defaults.
 */
package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.domain.entities.Promotion
import com.google.gson.annotations.SerializedName

data class ApiPromotion(
    val id: Int?,
    @SerializedName("product_id")
    val productId: Int?,
    @SerializedName("discount_percentage")
    val discountPercentage: Float?,
    @SerializedName("bxgy_x")
    val bxgyX: Int?,
    @SerializedName("bxgy_y")
    val bxgyY: Int?,
    @SerializedName("end_date")
    val endDate: String?,
    val limit: Int?,
    val name: String?,
    val description: String?,
    val label: String?,
    @SerializedName("short_label")
    val shortLabel: String?,
    @SerializedName("progressing_template")
    val progressingTemplate: String?,
    @SerializedName("applied_template")
    val appliedTemplate: String?
)

/**
 * Missing numbers become 0, except bxgyX and bxgyY, which become 1. Missing text becomes an empty
 * string, but endDate stays nullable. Example: a payload with only id 5 maps to Promotion(5, 0,
 * 0f, 1, 1, null, 0, "", "", "", "", "", "").
 */
fun mapApiPromotion(apiPromotion: ApiPromotion): Promotion {
    return Promotion(
        apiPromotion.id ?: 0,
        apiPromotion.productId ?: 0,
        apiPromotion.discountPercentage ?: 0f,
        apiPromotion.bxgyX ?: 1,
        apiPromotion.bxgyY ?: 1,
        apiPromotion.endDate,
        apiPromotion.limit ?: 0,
        apiPromotion.name ?: "",
        apiPromotion.description ?: "",
        apiPromotion.label ?: "",
        apiPromotion.shortLabel ?: "",
        apiPromotion.progressingTemplate ?: "",
        apiPromotion.appliedTemplate ?: ""
    )
}

/**
 * Keeps the input's order and size, and an empty list maps to an empty list.
 */
fun mapApiPromotions(apiPromotions: List<ApiPromotion>): List<Promotion> {
    return apiPromotions.map { mapApiPromotion(it) }
}
