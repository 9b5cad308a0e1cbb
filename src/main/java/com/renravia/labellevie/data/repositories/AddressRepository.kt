/*
 * Keeps the member's address list and the selected delivery address in state flows in the
 * companion, so every instance and caller shares them. Instance methods run API calls through
 * flowRequest and, on success, update that shared state. Choosing an address with a different id
 * through setSelectedAddress clears the delivery slot cache. The promotions flow is derived from
 * the current selection and the bootstrap config. A default selection only appears once
 * fetchAddresses has succeeded with nothing selected.
 */
package com.renravia.labellevie.data.repositories

import api.ApiClient
import app.operation.Resource
import com.renravia.labellevie.data.models.response.map
import com.renravia.labellevie.data.models.response.toApi
import com.renravia.labellevie.domain.entities.Address
import com.renravia.labellevie.domain.entities.PromoCode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * The member's addresses and the one the cart is delivered to.
 */
class AddressRepository : BaseRepository() {

    /**
     * Companion state outlives any single repository: a new AddressRepository() sees the same list
     * and selection.
     */
    companion object {
        /**
         * null means not loaded; isEmpty treats it the same as a loaded empty list.
         */
        private val addressesState = MutableStateFlow<List<Address>?>(null)
        private val selectedAddressState = MutableStateFlow<Address?>(null)

        val addressesFlow: StateFlow<List<Address>?> = addressesState.asStateFlow()

        /**
         * The promo codes of the selected canteen or cafeteria (from the bootstrap config).
         */
        val availablePromotionsFlow: Flow<List<PromoCode>> = selectedAddressState.map { address ->
            val config = ConfigRepository.getBootstrapConfig()
            // Canteen is checked before cafeteria, so an address flagged as both gets the canteen
            // codes. The config is read each time the selection emits and is not itself observed;
            // a missing config or list gives an empty list.
            when {
                address?.isCanteen == true -> config?.canteenPromoCodes.orEmpty()
                address?.isCafet == true -> config?.cafetPromoCodes.orEmpty()
                else -> emptyList()
            }
        }

        /**
         * Products can be ordered hot at the selected address.
         */
        val isHotChoiceEnabled: Boolean
            get() = selectedAddressState.value?.isHotChoiceEnabled == true

        fun getSelectedAddress(): Address? = selectedAddressState.value

        fun getSelectedAddressFlow(): StateFlow<Address?> = selectedAddressState.asStateFlow()

        /**
         * Compared by id: setting an updated copy of the same address keeps the slots; switching
         * from address A to B, or from A to null, clears them; null to null does not.
         */
        fun setSelectedAddress(address: Address?) {
            // A slot belongs to the address it was offered for.
            if (address?.id != selectedAddressState.value?.id) DeliverySlotRepository.clearCache()
            selectedAddressState.value = address
        }

        fun hasSelectedAddress(): Boolean = selectedAddressState.value != null

        /**
         * No address loaded.
         */
        fun isEmpty(): Boolean = addressesState.value.isNullOrEmpty()

        /**
         * Goes through setSelectedAddress, so the slot cache is also cleared when an address was
         * selected.
         */
        fun clearCache() {
            addressesState.value = null
            setSelectedAddress(null)
        }
    }

    /**
     * The member's addresses; the default shipping address is selected when none is.
     */
    fun fetchAddresses(): Flow<Resource<List<Address>>> =
        flowRequest { ApiClient.api.getAddresses().results.map { it.map().apply { isAlreadyInUserAddresses = true } } }
            .onEach { resource ->
                resource.data?.let { addresses ->
                    addressesState.value = addresses
                    // An existing selection is kept even if the refreshed list no longer contains
                    // it.
                    if (selectedAddressState.value == null) {
                        val defaultId = MemberRepository.getMember()?.defaultShippingAddress?.id
                        // With addresses [7, 12] and default 12, 12 is selected; with no matching
                        // default, 7 is; with an empty list, null is. This writes the flow
                        // directly, so the slot cache is not cleared here.
                        selectedAddressState.value = addresses.find { it.id == defaultId } ?: addresses.firstOrNull()
                    }
                }
            }

    /**
     * The new address is appended to the end; a list that was never loaded becomes a list of one.
     */
    fun addAddress(address: Address): Flow<Resource<Address>> =
        flowRequest { ApiClient.api.addAddress(address.toApi()).map().apply { isAlreadyInUserAddresses = true } }
            .onEach { resource -> resource.data?.let { addressesState.value = addressesState.value.orEmpty() + it } }

    fun updateAddress(address: Address): Flow<Resource<Address>> =
        flowRequest { ApiClient.api.updateAddress(address.id, address.toApi()).map().apply { isAlreadyInUserAddresses = true } }
            .onEach { resource ->
                resource.data?.let { updated ->
                    addressesState.value = addressesState.value.orEmpty().map { if (it.id == updated.id) updated else it }
                    // The selection is replaced directly, so the updated copy keeps the current
                    // slots.
                    if (selectedAddressState.value?.id == updated.id) selectedAddressState.value = updated
                }
            }

    fun deleteAddress(address: Address): Flow<Resource<Boolean>> =
        flowRequest { ApiClient.api.deleteAddress(address.id).isSuccessful }
            .onEach { resource ->
                if (resource.isSuccess && resource.data == true) {
                    // Runs only when the request succeeded and its success flag is true.
                    addressesState.value = addressesState.value.orEmpty().filter { it.id != address.id }
                    // Clearing the selection directly here leaves the slot cache untouched.
                    if (selectedAddressState.value?.id == address.id) selectedAddressState.value = null
                }
            }
}
