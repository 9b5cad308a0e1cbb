/*
 * Gson maps the snake_case JSON keys onto these properties, so see_more fills callToAction and any
 * absent key stays null.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiPushBanner(
    val text: String?,
    @SerializedName("promo_code")
    val promoCode: String?,
    @SerializedName("is_enabled")
    val isEnabled: Boolean?,
    @SerializedName("left_image")
    val leftImage: String?,
    @SerializedName("background_color")
    val backgroundColor: String?,
    @SerializedName("see_more")
    val callToAction: ApiPushBannerCallToAction?,
)
