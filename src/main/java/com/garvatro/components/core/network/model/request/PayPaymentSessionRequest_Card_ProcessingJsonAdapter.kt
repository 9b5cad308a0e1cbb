/*
 * Converts the card processing request object to and from a JSON object with one required string,
 * stored under the JSON name "preferred_scheme" and the Kotlin name preferredScheme. Reading
 * collects that string in a local variable while scanning the object's names and constructs the
 * object only after the scan, so the missing check happens once at the end. Writing goes from
 * toJson into writeProcessing, which rejects null and emits the single field with the shared
 * string adapter.
 */
package com.garvatro.components.core.network.model.request

import app.payment.session.JsonAdapters
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import util.JsonErrors

/**
 * Moshi JSON adapter for PayPaymentSessionRequest.Card.Processing.
 */
class PayPaymentSessionRequest_Card_ProcessingJsonAdapter(moshi: Moshi) : JsonAdapter<PayPaymentSessionRequest.Card.Processing?>() {

    private val options: JsonReader.Options = JsonReader.Options.of("preferred_scheme")

    private val stringAdapter: JsonAdapter<String> = JsonAdapters.createJsonAdapter(moshi, String::class.java, "preferredScheme", "adapter(...)")

    override fun fromJson(reader: JsonReader): PayPaymentSessionRequest.Card.Processing? {
        reader.b()

        var preferredScheme: String? = null

        while (reader.i()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.d0()
                    reader.f0()
                }

                0 -> {
                    // A repeated "preferred_scheme" key overwrites the earlier value, while an
                    // explicit JSON null throws here at once instead of counting as absent.
                    preferredScheme = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                        "preferredScheme", "preferred_scheme", reader
                    )
                }
            }
        }
        reader.g()
        return PayPaymentSessionRequest.Card.Processing(
            preferredScheme = preferredScheme ?: throw JsonErrors.missingProperty(
                "preferredScheme", "preferred_scheme", reader
            )
        )
    }

    fun writeProcessing(writer: JsonWriter, value_: PayPaymentSessionRequest.Card.Processing?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.d()
        writer.z("preferred_scheme")
        stringAdapter.toJson(writer, value_.preferredScheme)
        writer.j()
    }

    override fun toJson(writer: JsonWriter, value_: PayPaymentSessionRequest.Card.Processing?) {
        writeProcessing(writer, value_)
    }

    override fun toString(): String {
        return buildString(62) {
            append("GeneratedJsonAdapter(PayPaymentSessionRequest.Card.Processing)")
        }
    }
}
