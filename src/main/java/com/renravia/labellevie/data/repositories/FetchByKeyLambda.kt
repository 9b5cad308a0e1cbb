package com.renravia.labellevie.data.repositories

import recipes.api.RemoteLookupApis

/**
 * Each call goes through the shared RemoteLookupApis instance.
 */
suspend fun fetchRecipeByKey(key: String) =
    RemoteLookupApis.get().fetchByKey(key)
