/*
 * Holds one delivery slot's fees, limits, texts and flags, all nullable, copied from the API model
 * or round-tripped through the shared gson instance. The two ids declared in the body are set
 * after construction and are left out of equals, hashCode and copy.
 */
package com.renravia.labellevie.data.entities

import com.renravia.labellevie.data.apis.renravia.entities.ApiDeliverySlot
import app.data.json.gson

data class DeliverySlot(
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
    val pickupText: String?,
    val shortText: String?,
    val isOffert: Boolean?,
    val offertText: String?,
    val initialPrice: Double?
) {
    /**
     * Mutable and outside the primary constructor, so two slots differing only here still compare
     * equal.
     */
    var addressId: String? = null
    var canteenId: String? = null

    /**
     * Copies each API field one to one, adding no defaults or conversions.
     */
    constructor(apiDeliverySlot: ApiDeliverySlot) : this(
        extraFee = apiDeliverySlot.extraFee,
        fee = apiDeliverySlot.fee,
        info1 = apiDeliverySlot.info1,
        info2 = apiDeliverySlot.info2,
        isCanteen = apiDeliverySlot.isCanteen,
        isSpeed = apiDeliverySlot.isSpeed,
        key = apiDeliverySlot.key,
        maxDeliveryTime = apiDeliverySlot.maxDeliveryTime,
        maxOrdersCount = apiDeliverySlot.maxOrdersCount,
        minFreeFee = apiDeliverySlot.minFreeFee,
        minPaidFee = apiDeliverySlot.minPaidFee,
        text = apiDeliverySlot.text,
        tranquilityAllowed = apiDeliverySlot.tranquilityAllowed,
        value = apiDeliverySlot.value,
        pickupInfo = apiDeliverySlot.pickupInfo,
        pickupText = apiDeliverySlot.pickupText,
        shortText = apiDeliverySlot.shortText,
        isOffert = apiDeliverySlot.isOffert,
        offertText = apiDeliverySlot.offertText,
        initialPrice = apiDeliverySlot.initialPrice
    )

    // The key "0-0" marks an announcement rather than a bookable slot
    val isAnnouncement: Boolean
        get() = key == "0-0"

    /**
     * Uses exact equality with 0.0, so a null fee counts as not free.
     */
    val isFreeShipping: Boolean
        get() = fee == 0.0

    /**
     * Gson serializes the backing fields, so addressId and canteenId are written too.
     */
    fun toJson(): String {
        return gson.toJson(this)
    }

    companion object {
        /**
         * Fields absent from the JSON are left null.
         */
        fun fromJson(json: String): DeliverySlot {
            return gson.fromJson(json, DeliverySlot::class.java)
        }
    }


}
