package com.renravia.labellevie.domain.entities

import com.renravia.labellevie.data.models.response.ApiOrder

/**
 * Answer of the payment confirmation: the provider's secrets and keys, or the error; the order
 * once it exists.
 */
data class PaymentResponse(
    val paymentIntentClientSecret: String = "",
    var error: String? = null,
    val isStripe: Boolean = false,
    val success: Boolean,
    val orderId: String? = null,
    val customerKey: String? = null,
    val ephemeralKey: String? = null,
    val merchantDisplayName: String? = null,
    val publishableKey: String? = null,
    val paymentUrl: String? = null,
    val challengeURL: String? = null,
    val paymentProvider: String? = null,
    val order: ApiOrder? = null,
    val paymentIntentId: String? = null,
)
