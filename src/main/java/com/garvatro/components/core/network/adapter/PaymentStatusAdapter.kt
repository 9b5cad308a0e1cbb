/*
 * Moshi adapter that maps PaymentStatus to and from its string value.
 */
package com.garvatro.components.core.network.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import results.PaymentStatus

internal class PaymentStatusAdapter {

    @FromJson
    fun fromJson(value: String): PaymentStatus {
        // Unknown status strings throw NoSuchElementException, so the surrounding parse fails.
        return PaymentStatus.entries.first { it.value == value }
    }

    @ToJson
    fun toJson(reason: PaymentStatus): String {
        return reason.value
    }
}
