/*
 * Name and version pair, serialized by a Moshi-generated adapter.
 */
package com.garvatro.components.core.network.model.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InternalPlatform(
    val name: String,
    val version: String,
)
