/*
 * Gson deserializers for API error bodies and dates. The error adapters take their message from
 * errorMessage; the general adapter also collects the "errors" object into a map. The date
 * adapters parse strings with parseIsoDateTime and return null instead of throwing on bad input.
 */
package com.renravia.labellevie.data.utils.json.adapters

import app.util.parseIsoDateTime
import com.renravia.labellevie.data.models.response.ApiAddressError
import com.renravia.labellevie.data.models.response.ApiAuthError
import com.renravia.labellevie.data.models.response.ApiGeneralError
import com.renravia.labellevie.data.models.response.ApiValidationError
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type
import java.time.ZonedDateTime
import java.util.Date

/**
 * The error message of a body: "message", else "error", else "detail"; null when none is a string.
 */
private fun JsonObject.errorMessage(): String? =
    listOf("message", "error", "detail").firstNotNullOfOrNull { key ->
        get(key)?.takeIf { it.isJsonPrimitive }?.asString
    }

/**
 * Reads any error body as an ApiValidationError: its message and the "errors" object by field.
 */
class ApiGeneralErrorAdapter : JsonDeserializer<ApiGeneralError> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ApiGeneralError {
        // A body that is not an object yields an ApiValidationError built with no arguments.
        val obj = json.takeIf { it.isJsonObject }?.asJsonObject ?: return ApiValidationError()
        val errors = HashMap<Any, Any>()
        // Primitive values are kept as strings, and arrays or objects as their JSON text; for
        // example {"email":["bad"]} stores "[\"bad\"]" under "email".
        obj.get("errors")?.takeIf { it.isJsonObject }?.asJsonObject?.entrySet()?.forEach { (key, value) ->
            errors[key] = if (value.isJsonPrimitive) value.asString else value.toString()
        }
        return ApiValidationError(obj.errorMessage(), errors)
    }
}

/**
 * A body that is not an object gives a null message.
 */
class ApiAuthErrorAdapter : JsonDeserializer<ApiAuthError> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ApiAuthError =
        ApiAuthError(json.takeIf { it.isJsonObject }?.asJsonObject?.errorMessage())
}

class ApiAddressErrorAdapter : JsonDeserializer<ApiAddressError> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ApiAddressError =
        ApiAddressError(json.takeIf { it.isJsonObject }?.asJsonObject?.errorMessage())
}

/**
 * ISO-8601 date-times, or epoch milliseconds.
 */
class DateAdapter : JsonDeserializer<Date> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Date? {
        val primitive = json.takeIf { it.isJsonPrimitive }?.asJsonPrimitive ?: return null
        // Numbers are read as epoch milliseconds, so 0 gives the epoch start.
        if (primitive.isNumber) return Date(primitive.asLong)
        return try {
            Date.from(parseIsoDateTime(primitive.asString).toInstant())
        } catch (e: Exception) {
            null
        }
    }
}

class ZonedDateTimeAdapter : JsonDeserializer<ZonedDateTime> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ZonedDateTime? =
        try {
            // asString throws on arrays, objects and null, which the catch turns into null.
            parseIsoDateTime(json.asString)
        } catch (e: Exception) {
            null
        }
}
