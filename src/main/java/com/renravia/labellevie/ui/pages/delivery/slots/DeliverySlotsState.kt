/*
 * Holds the state of the delivery slots page as LiveData. observe forwards each Resource from
 * DeliverySlotViewModel into responseState. The slots mediator reacts to each change of
 * responseState by reading its current data. Then it either posts closedInfo or sets slots to the
 * row list, warning first and then slots.
 */
package com.renravia.labellevie.ui.pages.delivery.slots

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.delivery.DeliverySlotViewModel
import app.operation.Resource
import com.renravia.labellevie.data.entities.CanteenClosedInfo
import com.renravia.labellevie.data.entities.GetDeliverySlotsResponse
import com.renravia.labellevie.ui.pages.delivery.slots.DeliverySlotsAdapter.ListItem

class DeliverySlotsState : ViewModel() {

    val responseState = MutableLiveData<Resource<GetDeliverySlotsResponse>>()
    val slots = MediatorLiveData<List<ListItem>>()
    val closedInfo = MutableLiveData<CanteenClosedInfo>()

    init {
        // As with any MediatorLiveData source, this runs only while slots has an active observer.
        slots.addSource(responseState) { resource: Resource<GetDeliverySlotsResponse>? ->
            mergeSlots(slots, resource)
        }
    }

    private fun mergeSlots(
        mediator: MediatorLiveData<List<ListItem>>,
        resource: Resource<GetDeliverySlotsResponse>?
    ) {
        publishSlots(mediator)
    }

    /**
     * postValue delivers the value later on the main thread, and when several are posted before it
     * runs, only the last one arrives.
     */
    private fun postResponse(resource: Resource<GetDeliverySlotsResponse>) {
        responseState.postValue(resource)
    }

    // Closed info takes precedence: when present, no slot list is published
    private fun publishSlots(mediator: MediatorLiveData<List<ListItem>>) {
        // When the current resource has no data, nothing is published and earlier slots and
        // closedInfo keep their values.
        val data = responseState.value?.data ?: return
        // closedInfo is posted asynchronously, while slots is set at once; when closed info is
        // present, slots keeps its previous list.
        if (data.closedInfo != null) {
            closedInfo.postValue(data.closedInfo)
        } else
            mediator.value = buildItems(data)
    }

    /**
     * Nothing reaches slots or closedInfo until this is called. Each call adds one more observer,
     * which the lifecycle owner removes when it is destroyed.
     */
    fun observe(deliverySlotsViewModel: DeliverySlotViewModel, lifecycleOwner: LifecycleOwner) {
        deliverySlotsViewModel.slotsLiveData.observe(lifecycleOwner) { postResponse(it) }
    }

    companion object DeliverySlotsMapper {

        // The warning, if any, comes first, followed by the slots
        private fun buildItems(response: GetDeliverySlotsResponse?): List<ListItem> {
            // For example, a warning plus three slots gives four rows, with the warning at index
            // 0. A null slotsList gives only the warning row.
            if (response == null) return emptyList()
            val items = ArrayList<ListItem>()
            val deliveryWarning = response.deliveryWarning
            if (deliveryWarning != null) {
                items.add(ListItem(deliveryWarning, ListItem.TYPE_WARNING))
            }
            response.slotsList?.forEach { items.add(ListItem(it, ListItem.TYPE_SLOT)) }
            return items
        }

    }
}
