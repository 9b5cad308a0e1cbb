/*
 * Gson-read picture value plus big and regular thumbnail URLs, each nullable; implementing
 * Serializable lets instances go through Java object serialization.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiExtraPicture(
        @SerializedName("picture") val picture: String? = null,
        @SerializedName("picture_thumbnail_big_url") val pictureThumbnailBigUrl: String? = null,
        @SerializedName("picture_thumbnail_url") val pictureThumbnailUrl: String? = null
) : Serializable
