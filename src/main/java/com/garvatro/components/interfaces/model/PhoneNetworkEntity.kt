/*
 * Moshi JSON form of a phone, reading the country code from the country_code key.
 */
package com.garvatro.components.interfaces.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhoneNetworkEntity(
    @Json(name = "country_code")
    val countryCode: String,
    val number: String
)
