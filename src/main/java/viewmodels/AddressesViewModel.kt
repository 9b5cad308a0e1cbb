package viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renravia.labellevie.data.repositories.AddressRepository
import com.renravia.labellevie.domain.entities.Address
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** The member's addresses for the address sheet; null until they are first loaded. */
class AddressesViewModel : ViewModel() {

    val addresses: StateFlow<List<Address>?> = AddressRepository.addressesFlow

    /** Loads the addresses again from the server. */
    fun refresh() {
        viewModelScope.launch { AddressRepository().fetchAddresses().collect { } }
    }
}
