/*
 * Turns parsed promotion responses into domain ProductPromotion values, dropping any whose
 * promotion data is missing or maps to null; the other fields copy across unchanged.
 */
@file:JvmName("ApiProductPromotionKt")

package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.domain.entities.ProductPromotion

fun mapApiProductPromotion(apiProductPromotion: ApiProductPromotion): ProductPromotion? {
    // Returns null early when data is null or when mapApiPromotion gives null.
    val promotion = apiProductPromotion.data?.let { mapApiPromotion(it) } ?: return null
    return ProductPromotion(
        data = promotion,
        applicableQuantity = apiProductPromotion.applicableQuantity,
        unitDiscountPrice = apiProductPromotion.unitDiscountPrice,
        totalDiscountPrice = apiProductPromotion.totalDiscountPrice,
        progress = apiProductPromotion.progress,
        progressPercentage = apiProductPromotion.progressPercentage,
        promotionProgressLabel = apiProductPromotion.promotionProgressLabel,
    )
}

fun mapApiProductPromotions(apiProductPromotions: List<ApiProductPromotion>): List<ProductPromotion> {
    // Order is kept; for example, three inputs where one lacks data yield two results.
    return apiProductPromotions.mapNotNull {
        mapApiProductPromotion(it)
    }
}
