package viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.Event
import app.util.Result2
import com.renravia.labellevie.data.repositories.CartRepository
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.data.repositories.UserWorkAddressRepository
import com.renravia.labellevie.domain.entities.Address
import com.renravia.labellevie.domain.entities.Product
import kotlinx.coroutines.launch

/**
 * Picks the member's delivery address in the address sheet: makes it the default shipping
 * address; a switch to another catalogue (main alternate) first checks the cart's stock there.
 */
class SelectionViewModel : ViewModel() {

    /** The cart products that can't be delivered (or not in full) from the address' catalogue. */
    data class CartStock(val notAvailable: List<Product>?, val partiallyAvailable: List<Product>?)

    val dismissEvent = MutableLiveData<Event<Boolean>>()
    val errorEvent = MutableLiveData<Event<Result2.Error?>>()
    val categoriesFetchedEvent = MutableLiveData<Event<Boolean>>()
    val cartStockForAlternateEvent = MutableLiveData<Event<Pair<Address, CartStock>>>()

    /** Set by confirmAlternateSwitch: the next selection changes the catalogue. */
    private var isAlternateSwitch = false

    /** The address that confirmAlternateSwitch was called for. */
    private var alternateAddressId: String? = null

    /** Makes the address the member's default shipping address. */
    fun selectAddress(addressId: String) {
        viewModelScope.launch {
            MemberRepository().updateDefaultShippingAddress(addressId).collect { resource ->
                if (!resource.isComplete) return@collect
                if (resource.error != null) {
                    errorEvent.value = Event(resource.error)
                    return@collect
                }
                // One of the member's own addresses: no work place any more.
                UserWorkAddressRepository.clearUserWorkAddressLocally()
                if (isAlternateSwitch && addressId == alternateAddressId) {
                    // Another catalogue: its categories are loaded before the sheet closes.
                    isAlternateSwitch = false
                    CategoryRepository().fetchCategories().collect { categories ->
                        if (categories.isComplete) categoriesFetchedEvent.value = Event(true)
                    }
                } else {
                    isAlternateSwitch = false
                    dismissEvent.value = Event(true)
                }
            }
        }
    }

    /** Checks the cart's stock for the address' catalogue; the sheet asks before switching. */
    fun confirmAlternateSwitch(address: Address) {
        isAlternateSwitch = true
        alternateAddressId = address.id.toString()
        viewModelScope.launch {
            CartRepository().fetchCart().collect { resource ->
                if (!resource.isComplete) return@collect
                val cart = resource.data
                if (cart == null) {
                    errorEvent.value = Event(resource.error)
                    return@collect
                }
                val missing = cart.cartItems.filter { it.stockStatus == "out_of_stock" }.mapNotNull { it.product }
                cartStockForAlternateEvent.value = Event(address to CartStock(missing, emptyList()))
            }
        }
    }
}
