/*
 * Converts the card metadata request object to and from a JSON object holding one required string,
 * "bin". fromJson loops over the object's names, matches each against the prepared options and
 * stores the decoded string, then builds the object after the loop, throwing a JsonErrors error if
 * "bin" is absent or null. toJson delegates to writeCardMetadata, which refuses a null value and
 * writes the single field through the same string adapter used for reading.
 */
package com.garvatro.components.core.network.model.request

import app.payment.session.JsonAdapters
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import util.JsonErrors

/**
 * Moshi JSON adapter for PayPaymentSessionRequest.Card.CardMetadata.
 */
class PayPaymentSessionRequest_Card_CardMetadataJsonAdapter(moshi: Moshi) : JsonAdapter<PayPaymentSessionRequest.Card.CardMetadata?>() {
    
    /**
     * Index 0 of these options is "bin", which is why the when branch for 0 handles that field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bin")

    private val stringAdapter: JsonAdapter<String> = JsonAdapters.createJsonAdapter(moshi, String::class.java, "bin", "adapter(...)")

    override fun fromJson(reader: JsonReader): PayPaymentSessionRequest.Card.CardMetadata? {
        reader.b()

        var bin: String? = null

        while (reader.i()) {
            // selectName returns -1 for any name not in options, so "x" in {"bin":"1","x":2} takes
            // the first branch.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.d0()
                    reader.f0()
                }

                0 -> {
                    bin = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                        "bin", "bin", reader
                    )
                }
            }
        }
        reader.g()
        return PayPaymentSessionRequest.Card.CardMetadata(
            bin = bin ?: throw JsonErrors.missingProperty("bin", "bin", reader)
        )
    }

    fun writeCardMetadata(writer: JsonWriter, value_: PayPaymentSessionRequest.Card.CardMetadata?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.d()
        writer.z("bin")
        stringAdapter.toJson(writer, value_.bin)
        writer.j()
    }

    override fun toJson(writer: JsonWriter, value_: PayPaymentSessionRequest.Card.CardMetadata?) {
        return writeCardMetadata(writer, value_)
    }

    override fun toString(): String {
        return buildString(64) {
            append("GeneratedJsonAdapter(PayPaymentSessionRequest.Card.CardMetadata)")
        }
    }
}
