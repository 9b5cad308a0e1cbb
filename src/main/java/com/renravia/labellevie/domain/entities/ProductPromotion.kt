/*
 * Pairs a Promotion with optional per-product quantity, discount and progress figures, reading its
 * ids from the wrapped Promotion and treating null numbers as zero.
 */
package com.renravia.labellevie.domain.entities

data class ProductPromotion(
    val data: Promotion,
    val applicableQuantity: Int?,
    val unitDiscountPrice: Float?,
    val totalDiscountPrice: Float?,
    val progress: String?,
    val progressPercentage: Float?,
    val promotionProgressLabel: String?
) {
    val promotionId: Int
        get() = data.id

    val productId: Int
        get() = data.productId

    /**
     * A null or zero quantity means not applicable; only a positive count passes.
     */
    val isApplicable: Boolean
        get() = (applicableQuantity ?: 0) > 0

    fun hasDiscount(): Boolean = (totalDiscountPrice ?: 0f) > 0

    fun hasProgressTracking(): Boolean = progress != null && progressPercentage != null

    /**
     * Null unless both progress fields are set; progress "2/3" with 66.7 gives "2/3 (66%)", since
     * toInt truncates.
     */
    val formattedProgress: String?
        get() = if (hasProgressTracking()) {
            "${progress ?: ""}${progressPercentage?.let { " (${it.toInt()}%)" } ?: ""}"
        } else null
}
