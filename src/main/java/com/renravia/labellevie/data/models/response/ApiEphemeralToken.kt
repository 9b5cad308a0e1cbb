/*
 * Holds the ephemeral_auth_token string from a JSON response, or null when absent.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiEphemeralToken(
    @SerializedName("ephemeral_auth_token") val ephemeralAuthToken: String? = null
)
