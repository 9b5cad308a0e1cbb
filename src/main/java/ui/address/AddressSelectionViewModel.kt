package ui.address

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiClient
import app.util.Result2
import app.util.safeApiCall
import com.renravia.labellevie.data.models.response.map
import com.renravia.labellevie.data.repositories.AddressRepository
import com.renravia.labellevie.data.repositories.CartRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.data.repositories.SessionRepository
import com.renravia.labellevie.data.repositories.UserWorkAddressRepository
import com.renravia.labellevie.domain.entities.Address
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The address selection screen (home, company, canteen, kiosk): searches the places of a kind
 * and makes the one picked the delivery address. selectionState tells the screen the outcome:
 * true when the delivery address changed, false when it could not be changed, null otherwise.
 */
class AddressSelectionViewModel : ViewModel() {

    val selectionState = MutableStateFlow<Boolean?>(null)

    private val addressState = MutableStateFlow<List<Address>?>(null)
    val addressFlow: StateFlow<List<Address>?> = addressState

    private val workAddresses = UserWorkAddressRepository(viewModelScope)

    /**
     * Work places of the kind asked matching the query (the server filters from three letters),
     * and for ALL / HOME the member's own addresses; null when the search failed.
     */
    fun searchAddresses(query: String, type: AddressType) {
        viewModelScope.launch {
            val result = safeApiCall(Dispatchers.IO) {
                val places = if (type == AddressType.HOME) emptyList() else workAddresses.searchAddresses(query).filter {
                    when (type) {
                        AddressType.KIOSK -> it.isKiosk
                        AddressType.B2B -> it.isB2BAddress && !it.isKiosk
                        else -> true
                    }
                }
                places + if (type == AddressType.ALL || type == AddressType.HOME) homeAddresses(query) else emptyList()
            }
            addressState.value = (result as? Result2.Success)?.data
        }
    }

    /** The member's saved addresses (none when signed out) whose text holds the query. */
    private suspend fun homeAddresses(query: String): List<Address> {
        if (!SessionRepository.hasSession()) return emptyList()
        val all = AddressRepository.addressesFlow.value
            ?: AddressRepository().fetchAddresses().collectData()
            ?: emptyList()
        val q = query.trim().takeIf { it.length > 2 && it != "*" } ?: return all
        return all.filter { listOfNotNull(it.name, it.street, it.city, it.postalCode).any { text -> text.contains(q, ignoreCase = true) } }
    }

    fun selectAddress(address: Address, isMainAlternateChanged: Boolean = false) =
        confirmAddressSelection(address, isMainAlternateChanged)

    /**
     * Makes the address the delivery address, the server's cart's too: a work place is kept on
     * the device (with its promo code for the cart); a home address is saved to the member's
     * addresses when new and becomes the default shipping address.
     */
    fun confirmAddressSelection(address: Address, isMainAlternateChanged: Boolean) {
        Timber.d("====> confirmAddressSelection $address isMainAlternateChanged=$isMainAlternateChanged")
        viewModelScope.launch {
            if (runCatching { CartRepository.cartState.value = ApiClient.api.setDeliveryPlace(mapOf("hash" to address.hash.takeIf { address.isB2BAddress })).map() }.isFailure && SessionRepository.hasSession()) {
                selectionState.value = false
                return@launch
            }
            if (address.isB2BAddress) {
                UserWorkAddressRepository.saveUserWorkAddressLocally(address)
                AddressRepository.setSelectedAddress(address)
                CartRepository.setPromoCode(address.promoCode)
                selectionState.value = true
                return@launch
            }
            val repository = AddressRepository()
            val saved = if (address.id == -1) repository.addAddress(address).collectData()
                        else repository.updateAddress(address).collectData()
            if (saved == null) {
                selectionState.value = false
                return@launch
            }
            MemberRepository().updateDefaultShippingAddress(saved.id.toString()).collectData()
            UserWorkAddressRepository.clearUserWorkAddressLocally()
            AddressRepository.setSelectedAddress(saved)
            selectionState.value = true
        }
    }

    private suspend fun <T> kotlinx.coroutines.flow.Flow<app.operation.Resource<T>>.collectData(): T? {
        var data: T? = null
        collect { if (it.isComplete) data = it.data }
        return data
    }
}
