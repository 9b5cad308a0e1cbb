/*
 * Holds a nullable title, message and delivery slot, and can be built directly from the matching
 * API response object.
 */
package com.renravia.labellevie.data.entities

import com.renravia.labellevie.data.models.response.ApiCanteenClosedInfo

data class CanteenClosedInfo(
    val title: String? = null,
    val message: String? = null,
    val slot: DeliverySlot? = null,
) {
    /**
     * The API slot is wrapped in a DeliverySlot only when present, otherwise slot stays null.
     */
    constructor(apiCanteenClosedInfo: ApiCanteenClosedInfo) : this(
        title = apiCanteenClosedInfo.title,
        message = apiCanteenClosedInfo.message,
        slot = apiCanteenClosedInfo.slot?.let { DeliverySlot(it) }
    )
}
