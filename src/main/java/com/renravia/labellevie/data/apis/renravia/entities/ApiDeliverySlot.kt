/*
 * Holds one delivery slot as parsed from API JSON by Gson. Every property is nullable, so a key
 * missing from the JSON leaves that property null.
 */
package com.renravia.labellevie.data.apis.renravia.entities

import com.google.gson.annotations.SerializedName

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




    @SerializedName("pickup_text")
    val pickupText: String?,

    @SerializedName("description")
    val description: String?,

    @SerializedName("is_offert")
    val isOffert: Boolean?,

    @SerializedName("offert_text")
    val offertText: String?,

    @SerializedName("initial_price")
    val initialPrice: Double?

    )
