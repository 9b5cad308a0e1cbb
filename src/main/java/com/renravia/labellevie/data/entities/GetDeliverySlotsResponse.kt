package com.renravia.labellevie.data.entities

import com.renravia.labellevie.data.models.response.ApiProduct
import com.renravia.labellevie.data.models.response.mapApiProduct
import com.renravia.labellevie.data.apis.renravia.entities.ApiDeliverySlot
import com.renravia.labellevie.data.models.response.ApiCanteenClosedInfo
import com.renravia.labellevie.domain.entities.Product

/**
 * The delivery slots of an address: the slots, or why its canteen is closed, and a warning about
 * products of the cart.
 */
data class GetDeliverySlotsResponse(
    val closedInfo: CanteenClosedInfo?,
    val deliveryWarning: DeliveryWarning?,
    val slotsList: List<DeliverySlot>?,
)

/**
 * A warning shown above the slots, e.g. products the slot cannot deliver; the confirm texts ask
 * before acting on them.
 */
data class DeliveryWarning(
    val title: String?,
    val text1: String?,
    val text2: String?,
    val text3: String?,
    val products: List<Product>?,
    val titleConfirm: String?,
    val textConfirm: String?,
)

/**
 * The slots answer as the API sends it.
 */
data class ApiDeliverySlots(
    val closedInfo: ApiCanteenClosedInfo?,
    val deliveryWarning: ApiDeliveryWarning?,
    val slotsList: List<ApiDeliverySlot>?,
)

data class ApiDeliveryWarning(
    val title: String?,
    val text1: String?,
    val text2: String?,
    val text3: String?,
    val products: List<ApiProduct>?,
    val titleConfirm: String?,
    val textConfirm: String?,
)

fun ApiDeliverySlots.map(): GetDeliverySlotsResponse = GetDeliverySlotsResponse(
    closedInfo = closedInfo?.let { CanteenClosedInfo(it) },
    deliveryWarning = deliveryWarning?.let {
        DeliveryWarning(it.title, it.text1, it.text2, it.text3, it.products?.map { product -> mapApiProduct(product) }, it.titleConfirm, it.textConfirm)
    },
    slotsList = slotsList?.map { DeliverySlot(it) },
)
