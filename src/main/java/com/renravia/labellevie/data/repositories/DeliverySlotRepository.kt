/*
 * Holds the delivery slots fetched for an address and the slot the member picked, in companion
 * state that every instance shares. Both fetch methods wrap the request flow with cached, which
 * writes the address id onto each slot and keeps the response for getCachedResponse. selectSlot
 * updates the plain field and the StateFlow together, so getSelectedSlot and collectors of
 * slotsLoadedFlow agree. clearCache resets all three to null.
 */
package com.renravia.labellevie.data.repositories

import api.ApiClient
import app.operation.Resource
import com.renravia.labellevie.data.entities.DeliverySlot
import com.renravia.labellevie.data.entities.GetDeliverySlotsResponse
import com.renravia.labellevie.data.entities.map
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onEach

/**
 * Delivery slots of the selected address (B2C by address id, B2B by canteen or hash) and the
 * slot the member picked.
 */
class DeliverySlotRepository : BaseRepository() {

    /**
     * Kept in the companion, so a slot selected through one instance is seen by every other
     * instance.
     */
    companion object {
        private var selectedSlot: DeliverySlot? = null
        private var cachedResponse: GetDeliverySlotsResponse? = null
        private val slotsLoadedState = MutableStateFlow<DeliverySlot?>(null)

        /**
         * The selected slot, once slots are loaded and one is picked.
         */
        val slotsLoadedFlow: StateFlow<DeliverySlot?> = slotsLoadedState.asStateFlow()

        fun getSelectedSlot(): DeliverySlot? = selectedSlot

        /**
         * The last slots answer.
         */
        fun getCachedResponse(): GetDeliverySlotsResponse? = cachedResponse

        fun clearCache() {
            selectedSlot = null
            cachedResponse = null
            slotsLoadedState.value = null
        }
    }

    /**
     * Runs for each emission that carries data and replaces the previous cachedResponse; emissions
     * without data leave the cache as it was.
     */
    private fun Flow<Resource<GetDeliverySlotsResponse>>.cached(addressId: String?) = onEach { resource ->
        resource.data?.let { response ->
            response.slotsList?.forEach { it.addressId = addressId }
            cachedResponse = response
        }
    }

    fun getSlotsFlow(addressId: String): Flow<Resource<GetDeliverySlotsResponse>> =
        flowRequest { ApiClient.api.getDeliverySlots(addressId).map() }.cached(addressId)

    /**
     * Hash lookups pass null, so slots fetched this way carry no address id.
     */
    fun getAddressSlotsFlow(hash: String, isB2C: Boolean): Flow<Resource<GetDeliverySlotsResponse>> =
        flowRequest { ApiClient.api.getDeliverySlotsByHash(hash, isB2C).map() }.cached(null)

    /**
     * The field and the flow are set together; setting only one would leave readers of
     * getSelectedSlot and collectors of slotsLoadedFlow seeing different slots.
     */
    fun selectSlot(deliverySlot: DeliverySlot) {
        selectedSlot = deliverySlot
        slotsLoadedState.value = deliverySlot
    }
}
