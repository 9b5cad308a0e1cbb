/*
 * Promo code display data; highlightedText reads the JSON key highlighted_text, and every field is
 * nullable.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiPromoCode(
    val emoji: String?,
    val code: String?,
    val text: String?,
    val header: String?,
    @SerializedName("highlighted_text") val highlightedText: String?,
)
