/*
 * Converts Risk to and from a JSON object whose only field, "device_session_id", is a required
 * string. fromJson keeps the last value read for that name, sends names that selectName does not
 * recognise to the -1 branch, and constructs Risk after the loop or throws when the value was
 * missing or null. toJson forwards to writeRisk, which writes the field with the same string
 * adapter.
 */
package com.garvatro.components.core.network.model.request

import app.payment.session.JsonAdapters
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import util.JsonErrors

/**
 * Moshi JSON adapter for Risk.
 */
class RiskJsonAdapter(moshi: Moshi) : JsonAdapter<Risk?>() {
    
    private val options: JsonReader.Options = JsonReader.Options.of("device_session_id")

    private val stringAdapter: JsonAdapter<String> = JsonAdapters.createJsonAdapter(moshi, String::class.java, "deviceSessionId", "adapter(...)")

    override fun fromJson(reader: JsonReader): Risk? {
        reader.b()

        var deviceSessionId: String? = null

        while (reader.i()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.d0()
                    reader.f0()
                }

                0 -> {
                    deviceSessionId =
                        stringAdapter.fromJson(
                            reader,
                        ) ?: throw JsonErrors.unexpectedNull("deviceSessionId", "device_session_id", reader)
                }
            }
        }
        reader.g()
        return Risk(
            deviceSessionId = deviceSessionId ?: throw JsonErrors.missingProperty(
                "deviceSessionId",
                "device_session_id",
                reader
            ),
        )
    }

    /**
     * A null Risk is rejected here rather than written as a JSON null.
     */
    fun writeRisk(writer: JsonWriter, value_: Risk?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.d()
        writer.z("device_session_id")
        stringAdapter.toJson(writer, value_.deviceSessionId)
        writer.j()
    }

    override fun toJson(writer: JsonWriter, value_: Risk?) {
        return writeRisk(writer, value_)
    }

    override fun toString(): String {
        // The capacity 26 equals the length of the appended text: 21 for the prefix, 4 for Risk
        // and 1 for the closing parenthesis.
        return buildString(26) {
            append("GeneratedJsonAdapter(Risk)")
        }
    }
}
