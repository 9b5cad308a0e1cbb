package com.renravia.labellevie.data.repositories

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The searches the search page offers before anything is typed: the configuration's top keywords.
 */
class StoreRepository {
    fun getStores(): Flow<List<String>> = flow { emit(ConfigRepository.getSearchTopKeywordsList()) }
}
