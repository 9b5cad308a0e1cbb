package com.renravia.labellevie.data.models.response

/**
 * An order not delivered yet, with its live status texts (status: now, paid, later, blocked,
 * preparing, shipping, received, undeliveredclient).
 */
data class ApiPendingOrder(
    val id: Int?,
    val status: String?,
    val statusMessage: String?,
    val estimateTimeArrivalLabel: String?,
    val shippingDateLabel: String?,
    val shippingSlotLabel: String?,
    val slotTitleLabel: String?,
    val trackingUrl: String?,
) {
    val hasTrackingUrl: Boolean
        get() = !trackingUrl.isNullOrBlank()
}
