/*
 * Carries a card token and BIN, plus optional billing address, phone and preferred scheme.
 */
package com.garvatro.components.interfaces.model

data class CardTokenDetails(
    val token: String,
    val bin: String,
    val billingAddress: BillingAddressNetworkEntity? = null,
    val phone: PhoneNetworkEntity? = null,
    val preferredScheme: String? = null
)
