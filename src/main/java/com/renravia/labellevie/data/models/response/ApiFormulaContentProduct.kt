/*
 * Unannotated id, formulaExtraPrice and quantity are read from JSON keys spelled exactly so; name,
 * thumbnailUrl and isHot map from snake_case keys.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiFormulaContentProduct(
    val id: Int?,
    val formulaExtraPrice: Double?,
    val quantity: Int?,
    @SerializedName("selling_name") val name: String?,
    @SerializedName("thumbnail_url") val thumbnailUrl: String?,
    @SerializedName("hot") val isHot: Boolean?
)
