package com.renravia.labellevie.data.renravia.models.request

/**
 * Confirms the cart as an order: how it is paid (payment type, saved card or meal-voucher
 * provider), the delivery slot, and where the provider returns after a web payment.
 */
data class ConfirmPaymentBody(
    val paymentType: String?,
    val creditCardId: Int? = null,
    val trProvider: String? = null,
    val deliverySlot: String? = null,
    val returnUrl: String? = null,
)
