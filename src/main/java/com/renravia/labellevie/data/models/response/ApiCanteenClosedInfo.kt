package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.data.apis.renravia.entities.ApiDeliverySlot

/**
 * Why a canteen takes no order now, and its next slot.
 */
data class ApiCanteenClosedInfo(
    val title: String?,
    val message: String?,
    val slot: ApiDeliverySlot?,
)
