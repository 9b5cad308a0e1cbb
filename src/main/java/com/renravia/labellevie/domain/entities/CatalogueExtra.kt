/*
 * Catalogue variant named "Extra" that returns the public and private API keys given to its
 * constructor unchanged, instead of reading them from configuration.
 */
package com.renravia.labellevie.domain.entities

class CatalogueExtra(private val apiKey: String, private val privateApiKey : String) : Catalogue() {


    override fun getApiKey(): String {
        return this.apiKey
    }

    override fun getPrivateApiKey(): String {
        return this.privateApiKey
    }

    override fun name(): String {
        return name
    }

    companion object {
        val name = "Extra"
    }

}
