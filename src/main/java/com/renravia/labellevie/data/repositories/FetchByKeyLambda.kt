package com.renravia.labellevie.data.repositories

import api.ApiClient

/**
 * Each call goes through the shared ApiClient.
 */
suspend fun fetchRecipeByKey(key: String) =
    ApiClient.api.fetchByKey(key)
