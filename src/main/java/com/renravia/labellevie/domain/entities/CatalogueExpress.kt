/*
 * Catalogue variant named "Express" that reads its public and private API keys from
 * ConfigRepository, returning an empty string when a key is null.
 */
package com.renravia.labellevie.domain.entities

import com.renravia.labellevie.data.repositories.ConfigRepository

class CatalogueExpress : Catalogue() {

    override fun name(): String {
        return name
    }

    override fun getApiKey(): String {
        return ConfigRepository.getApiKeyExpress() ?: ""
    }

    override fun getPrivateApiKey(): String {
        return ConfigRepository.getPrivateApiKeyExpress() ?: ""
    }

    companion object {
        val name = "Express"
    }

}
