package com.renravia.labellevie.domain.entities

/**
 * How an order is paid; value is the name saved in the preferences.
 */
enum class PaymentType(val value: String) {
    GOOGLE_PAY("google_pay"),
    STRIPE("stripe"),
    CHECKOUT("checkout"),
    PAYGREEN("paygreen"),
    EDENRED("edenred"),
    UNLIMITED_FUNDS("UNLIMITED_FUNDS");

    companion object {
        fun fromValue(value: String): PaymentType? = entries.find { it.value == value || it.name == value }
    }
}
