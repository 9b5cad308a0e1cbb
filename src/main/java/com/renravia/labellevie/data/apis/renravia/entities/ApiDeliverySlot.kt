package com.renravia.labellevie.data.apis.renravia.entities

import json.ApiName

/**
 * Every field is nullable, so callers must handle any value being absent. Only the last five
 * fields carry an explicit ApiName; the others have none.
 */
data class ApiDeliverySlot(
    val extraFee: Double?,
    val fee: Double?,
    val info1: Int?,
    val info2: Int?,
    val isCanteen: Boolean?,
    val isSpeed: Boolean?,

    val key: String?,
    val maxDeliveryTime: Long?,
    val maxOrdersCount: Int?,
    val minFreeFee: Double?,
    val minPaidFee: Double?,
    val text: String?,
    val tranquilityAllowed: Boolean?,
    val value: Long?,
    val pickupInfo: String?,
    val shortText: String?,




    @field:ApiName("pickup_text")
    val pickupText: String?,

    @field:ApiName("description")
    val description: String?,

    @field:ApiName("is_offert")
    val isOffert: Boolean?,

    @field:ApiName("offert_text")
    val offertText: String?,

    @field:ApiName("initial_price")
    val initialPrice: Double?

    )
