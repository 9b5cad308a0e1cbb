package com.renravia.labellevie.domain.entities

/**
 * Delivery terms of a postal code: delay in minutes, fee and the thresholds.
 */
data class PostalCodeInfo(
    val postalCode: String,
    val deliveryDelay: Int?,
    val shippingFee: Double?,
    val freeShippingFrom: Double?,
    val paidShippingFrom: Double?,
)
