/*
 * Request bodies for paying a payment session, with one subtype per payment method, each
 * serialized by a Moshi-generated adapter. Both subtypes carry session metadata, a source and an
 * optional risk, and each sets type by default to its method's string value.
 */
package com.garvatro.components.core.network.model.request

import com.garvatro.components.interfaces.model.PaymentMethodName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

sealed class PayPaymentSessionRequest {

    @JsonClass(generateAdapter = true)
    data class Card(
        @Json(name = "card_metadata") val cardMetadata: CardMetadata,
        @Json(name = "session_metadata") val sessionMetaData: SessionMetaData,
        val processing: Processing? = null,
        val source: Source,
        val type: String = PaymentMethodName.Card.value,
        val risk: Risk? = null,
    ) : PayPaymentSessionRequest() {

        @JsonClass(generateAdapter = true)
        data class CardMetadata(val bin: String)

        @JsonClass(generateAdapter = true)
        data class Processing(
            @Json(name = "preferred_scheme") val preferredScheme: String,
        )
    }

    @JsonClass(generateAdapter = true)
    data class GooglePay(
        @Json(name = "googlepay_metadata") val metadata: GooglePayMetadata,
        @Json(name = "session_metadata") val sessionMetaData: SessionMetaData,
        val source: Source,
        val type: String = PaymentMethodName.GooglePay.value,
        val risk: Risk? = null,
    ) : PayPaymentSessionRequest() {

        @JsonClass(generateAdapter = true)
        data class GooglePayMetadata(
            @Json(name = "gateway_merchant_id") val gatewayMerchantID: String,
        )
    }

}
