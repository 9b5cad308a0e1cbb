/*
 * Moshi adapter that maps DeclineReason to and from its string value.
 */
package com.garvatro.components.core.network.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import results.DeclineReason

internal class DeclineReasonAdapter {

    @FromJson
    fun fromJson(value: String): DeclineReason {
        // If no entry's value matches, first throws NoSuchElementException and the whole parse
        // fails.
        return DeclineReason.entries.first { it.value == value }
    }

    @ToJson
    fun toJson(reason: DeclineReason): String {
        return reason.value
    }
}
