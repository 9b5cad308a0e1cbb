package com.renravia.labellevie.data.repositories

import api.ApiClient
import com.renravia.labellevie.data.models.response.ApiStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The brand's shops.
 */
class StoreRepository {
    fun getStores(): Flow<List<ApiStore>> = flow { emit(ApiClient.api.getStores()) }
}
