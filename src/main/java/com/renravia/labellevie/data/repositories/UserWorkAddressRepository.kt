package com.renravia.labellevie.data.repositories

import address.AddressApi
import com.renravia.labellevie.data.models.response.map
import com.renravia.labellevie.domain.entities.Address
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import app.prefs.NoBackupPreferences
import timber.log.Timber

class UserWorkAddressRepository(coroutineScope: CoroutineScope) {

    private val api = AddressApi()

    /**
     * A null from the API stays null, which is distinct from an empty list. Upstream is shared
     * only while subscribed and starts at null.
     */
    private val addressFlow = api.getAddressesState().let { addressesState ->
        addressesState.map { addresses ->
            if (addresses == null) {
                null
            } else if (addresses.isEmpty()) {
                emptyList<Address>()
            } else {
                addresses.map { it.map() }
            }
        }
    }.stateIn(coroutineScope, SharingStarted.WhileSubscribed(), null)

    fun getAddressFlow(): StateFlow<List<Address>?> {
        return addressFlow
    }

    suspend fun searchAddresses(query: String) = api.searchAddresses(query)

    suspend fun requestAddresses(first: String, second: String) {
        // Collecting runs the request flow to completion. Its values are discarded here.
        api.requestAddresses(first, second).collect()
    }

    companion object {

        /**
         * Companion state is shared by every instance of the repository.
         */
        private val workAddressState = MutableStateFlow<Address?>(null)
        val workAddressFlow: StateFlow<Address?> = workAddressState.asStateFlow()

        private var cachedWorkAddress: Address? = null

        fun getWorkAddress(): Address? {
            workAddressState.value = null
            return workAddressState.value
        }

        private fun clearWorkAddressState() {
            workAddressState.value = null
        }

        /**
         * Stores the address JSON under user_work_address, then keeps it in memory.
         */
        fun saveUserWorkAddressLocally(address: Address) {
            Timber.d("====> saveUserWorkAddressLocally: $address")
            val router = address.toJson()
            NoBackupPreferences.edit { it.putString("user_work_address", router) }
            cachedWorkAddress = address
            clearWorkAddressState()
        }

        fun shouldRefetchAddress(): Boolean {
            return false
        }

        fun hasWorkAddress(): Boolean {
            return getWorkAddress() != null
        }
    }
}
