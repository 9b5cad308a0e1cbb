/*
 * Gson maps the JSON keys soft, hard, image_url and link here; any missing key leaves its field
 * null.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiEndOfLife(
        @SerializedName("soft") val soft: String?,
        @SerializedName("hard") val hard: String?,
        @SerializedName("image_url") val imageUrl: String?,
        @SerializedName("link") val link: String?
)
