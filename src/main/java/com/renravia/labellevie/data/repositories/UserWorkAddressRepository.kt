/*
 * Keeps two separate work-address states: per-instance search results, and a process-wide saved
 * address in the companion object. requestAddresses stores raw API results, which addressFlow maps
 * to domain Address lists and shares in the given scope while subscribed. The saved address is
 * kept as JSON in NoBackupPreferences, read back once when the companion is first used, and
 * mirrored into workAddressFlow whenever it is saved, cleared or read.
 */
package com.renravia.labellevie.data.repositories

import api.ApiClient
import com.renravia.labellevie.data.models.response.ApiAddress
import com.renravia.labellevie.data.models.response.map
import com.renravia.labellevie.domain.entities.Address
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import app.prefs.NoBackupPreferences
import app.data.json.gson
import timber.log.Timber

class UserWorkAddressRepository(coroutineScope: CoroutineScope) {

    /**
     * Work addresses last found by requestAddresses; null until then.
     */
    private val addressesState = MutableStateFlow<List<ApiAddress>?>(null)

    /**
     * Null stays null (nothing requested yet), an empty result stays an empty list, and otherwise
     * each ApiAddress is converted with map(); the value is null until a subscriber arrives.
     */
    private val addressFlow = addressesState.let { addressesState ->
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

    /**
     * Returns converted results directly, with no type filter and without touching addressesState,
     * unlike requestAddresses.
     */
    suspend fun searchAddresses(query: String) =
        ApiClient.api.searchWorkAddresses(query, null).results.map { it.map() }

    /**
     * Finds the work addresses matching the query (first) of a type (second) and publishes them
     * on getAddressFlow.
     */
    suspend fun requestAddresses(first: String, second: String) {
        // An empty type string is sent as null, e.g. ("foo", "") queries without a type.
        addressesState.value = ApiClient.api.searchWorkAddresses(first, second.ifEmpty { null }).results
    }

    companion object {

        /**
         * Companion state is shared by every instance and is independent of the scope passed to
         * the constructor.
         */
        private val workAddressState = MutableStateFlow<Address?>(null)
        val workAddressFlow: StateFlow<Address?> = workAddressState.asStateFlow()

        /** Read back from user_work_address, so a work address saved before a restart stays. */
        var cachedWorkAddress: Address? = NoBackupPreferences.getString("user_work_address", null)
            .takeIf { it.isNotEmpty() }?.let { gson.fromJson(it, Address::class.java) }
            private set

        /**
         * Copies the cached address into the state on each read, so workAddressFlow reflects it
         * even when nothing was saved in this process; StateFlow does not re-emit an equal value.
         */
        fun getWorkAddress(): Address? {
            workAddressState.value = cachedWorkAddress
            return workAddressState.value
        }

        /**
         * These aliases all resolve to the same saved work address.
         */
        fun getSelectedB2bAddress(): Address? = getWorkAddress()
        fun getSelectedAddress(): Address? = getWorkAddress()
        fun getCachedAddress(): Address? = cachedWorkAddress
        val currentAddress: Address?
            get() = getWorkAddress()
        fun isAddressSelected(): Boolean = hasWorkAddress()

        private fun clearWorkAddressState() {
            workAddressState.value = null
        }

        /**
         * Issues the preference write first, then updates the cache and the flow, so collectors
         * only see an address whose save has already been issued.
         */
        fun saveUserWorkAddressLocally(address: Address) {
            Timber.d("====> saveUserWorkAddressLocally: $address")
            val router = address.toJson()
            NoBackupPreferences.edit { it.putString("user_work_address", router) }
            cachedWorkAddress = address
            workAddressState.value = address
        }

        /**
         * Forgets the work address (the member delivers home again).
         */
        fun clearUserWorkAddressLocally() {
            // Removing the stored JSON keeps the address gone after a restart; the cache and the
            // flow are then set to null.
            NoBackupPreferences.edit { it.remove("user_work_address") }
            cachedWorkAddress = null
            clearWorkAddressState()
        }

        fun shouldRefetchAddress(): Boolean {
            return false
        }

        /**
         * Goes through getWorkAddress, so checking also republishes the cached value on
         * workAddressFlow.
         */
        fun hasWorkAddress(): Boolean {
            return getWorkAddress() != null
        }
    }
}
