package addresses

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.operation.Resource
import app.ui.Event
import app.util.Result2
import com.renravia.labellevie.data.repositories.AddressRepository
import com.renravia.labellevie.domain.entities.Address
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Adds, changes and deletes the member's addresses for the address form. An added address is
 * handed out through addressAddedEvent; a change or a deletion closes the form (dismissEvent).
 */
class AddressViewModel : ViewModel() {

    private val repository = AddressRepository()

    /** The member's addresses as last loaded (the form refuses to delete the last one). */
    val addresses = MutableLiveData<List<Address>?>(AddressRepository.addressesFlow.value)
    val errorEvent = MutableLiveData<Event<Result2.Error>>()
    val addressAddedEvent = MutableLiveData<Event<Address>>()
    val dismissEvent = MutableLiveData<Event<Boolean>>()
    val cancelEvent = MutableLiveData<Event<Boolean>>()

    init {
        viewModelScope.launch {
            AddressRepository.addressesFlow.collect { addresses.value = it }
        }
    }

    fun addAddress(address: Address) = run(repository.addAddress(address)) { addressAddedEvent.value = Event(it) }

    fun updateAddress(address: Address) = run(repository.updateAddress(address)) { dismissEvent.value = Event(true) }

    fun deleteAddress(addressId: String) {
        val address = addresses.value?.find { it.id.toString() == addressId } ?: Address(id = addressId.toInt())
        run(repository.deleteAddress(address)) { dismissEvent.value = Event(true) }
    }

    private fun <T> run(request: Flow<Resource<T>>, onDone: (T) -> Unit) {
        viewModelScope.launch {
            request.collect { resource ->
                val error = resource.error
                if (error != null) errorEvent.value = Event(error)
                else if (resource.isComplete) resource.data?.let(onDone)
            }
        }
    }
}
