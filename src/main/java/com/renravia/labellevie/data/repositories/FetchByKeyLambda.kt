package com.renravia.labellevie.data.repositories

import api.ApiClient

/**
 * Each call goes through the shared RemoteLookupApis instance.
 */
suspend fun fetchRecipeByKey(key: String) =
    ApiClient.api.fetchByKey(key)
