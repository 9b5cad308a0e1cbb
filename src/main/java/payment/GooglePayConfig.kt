package payment

import org.json.JSONArray
import org.json.JSONObject

/**
 * Google Pay payment methods the pay button offers: cards from the wallet, as the readiness check
 * asks for them.
 */
object GooglePayConfig {
    val paymentRequest: String
        get() = JSONArray().put(
            JSONObject()
                .put("type", "CARD")
                .put("parameters", JSONObject()
                    .put("allowedAuthMethods", JSONArray(listOf("CRYPTOGRAM_3DS")))
                    .put("allowedCardNetworks", JSONArray(listOf("VISA", "MASTERCARD", "AMEX"))))
        ).toString()
}
