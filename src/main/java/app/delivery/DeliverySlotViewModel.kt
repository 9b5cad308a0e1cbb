/*
 * Loads delivery slots for the selected address into slotsLiveData as soon as the view model is
 * built, taking the work-address or home-address path from the constructor flag. Each path reads
 * the selected address once. If none is selected, it returns and the LiveData gets no value. The
 * repository flows are collected in viewModelScope, so collection ends when the view model is
 * cleared. Each emitted Resource is posted to observers.
 */
package app.delivery

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.operation.Resource
import com.renravia.labellevie.data.entities.GetDeliverySlotsResponse
import com.renravia.labellevie.data.entities.DeliverySlot
import com.renravia.labellevie.data.repositories.AddressRepository
import com.renravia.labellevie.data.repositories.DeliverySlotRepository
import com.renravia.labellevie.data.repositories.UserWorkAddressRepository
import kotlinx.coroutines.launch
import timber.log.Timber

class DeliverySlotViewModel(isB2b: Boolean) : ViewModel() {
	private val repository = DeliverySlotRepository()

	val slotsLiveData = MutableLiveData<Resource<GetDeliverySlotsResponse>>()

	private fun loadB2bDeliverySlots() {
		Timber.d("====> getB2BDeliverySlots()")

		val currentB2BAddress = UserWorkAddressRepository.getSelectedB2bAddress() ?: return

		Timber.d("====> getB2BDeliverySlots() selectedB2BAddress=${currentB2BAddress}")

		viewModelScope.launch {
			val isB2C = currentB2BAddress.isB2CAddress
			// A B2C work address is looked up by its hash, and any other by its canteenId. A
			// missing value is sent as an empty string.
			val hash: String? = if (isB2C) currentB2BAddress.hash else (currentB2BAddress.canteenId ?: "")

			repository.getAddressSlotsFlow(hash ?: "", isB2C).collect { slots ->
				slotsLiveData.postValue(slots)
			}
		}
	}

	private fun loadDeliverySlots() {
		Timber.d("====> getDeliverySlots()")

		val selectedDeliveryAddress = AddressRepository.getSelectedAddress() ?: return

		viewModelScope.launch {
			repository.getSlotsFlow(selectedDeliveryAddress.id.toString()).collect { slots ->
				slotsLiveData.postValue(slots)
			}
		}
	}

	fun selectDeliverySlot(deliverySlot: DeliverySlot) {
		repository.selectSlot(deliverySlot)
	}

	init {
		if(isB2b) loadB2bDeliverySlots() else loadDeliverySlots()
	}

}
