/*
 * Catalogue variant named "Grand Choix" that reads its API keys from ConfigRepository; a null key
 * becomes an empty string, so callers always get a non-null value.
 */
package com.renravia.labellevie.domain.entities

import com.renravia.labellevie.data.repositories.ConfigRepository

class CatalogueFull : Catalogue() {

    override fun name(): String {
        return name
    }

    override fun getApiKey(): String {
        return ConfigRepository.getApiKeyFull() ?: ""
    }

    override fun getPrivateApiKey(): String {
        return ConfigRepository.getPrivateApiKeyFull() ?: ""
    }

    companion object {
        val name = "Grand Choix"
    }
}
