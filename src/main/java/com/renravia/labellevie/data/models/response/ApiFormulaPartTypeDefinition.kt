/*
 * Type and label with PNG and SVG icon values; only the icons use snake_case JSON keys.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiFormulaPartTypeDefinition(
    val type: String?,
    val label: String?,
    @SerializedName("icon_png") val iconPng: String?,
    @SerializedName("icon_svg") val iconSvg: String?
)
