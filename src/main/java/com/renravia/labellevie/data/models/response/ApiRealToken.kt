/*
 * A token with an optional string-to-string context map, where absent keys stay null.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiRealToken(
    @SerializedName("token")
    val token: String?,
    @SerializedName("context")
    val context: Map<String, String>?,
)
