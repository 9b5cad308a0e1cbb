/*
 * A type and label with a nested list of part type groups read from part_types.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiFormulaType(
    val type: String?,
    val label: String?,
    @SerializedName("part_types") val partTypes: List<ApiFormulaPartTypes>?
)
