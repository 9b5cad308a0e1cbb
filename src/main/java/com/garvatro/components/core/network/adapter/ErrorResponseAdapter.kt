/*
 * Moshi adapter that builds an ErrorResponse from a generic JSON map and writes it back under the
 * same snake_case keys.
 */
package com.garvatro.components.core.network.adapter

import com.garvatro.components.core.network.model.response.ErrorResponse
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ErrorResponseAdapter {
    @FromJson
    fun fromJson(json: Map<String, Any>): ErrorResponse {
        // Safe casts turn missing or wrong-typed fields into null, and non-string items in
        // error_codes are dropped, so ["a", 1] gives ["a"].
        return ErrorResponse(
            requestId = json["request_id"] as? String,
            errorType = json["error_type"] as? String,
            errorCodes = (json["error_codes"] as? List<*>)?.mapNotNull { it as? String },
        )
    }

    @ToJson
    fun toJson(errorResponse: ErrorResponse): Map<String, Any?> {
        return mapOf(
            "request_id" to errorResponse.requestId,
            "error_type" to errorResponse.errorType,
            "error_codes" to errorResponse.errorCodes,
        )
    }
}
