package com.garvatro.components.interfaces.model

import androidx.annotation.Keep

@Keep
data class PaymentSessionResponse(
    val id: String,
    val secret: String
) {
    // The token is ignored; only the secret is kept.
    @Deprecated(
        message = "paymentSessionToken is deprecated in favor of secret"
    )
    /**
     * Argument order matters: the third argument becomes secret, never the second.
     */
    constructor(id: String, paymentSessionToken: String, paymentSessionSecret: String) :
        this(id = id, secret = paymentSessionSecret)
}
