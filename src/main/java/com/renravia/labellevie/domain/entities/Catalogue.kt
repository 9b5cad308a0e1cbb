package com.renravia.labellevie.domain.entities

/**
 * A catalogue of the shop; its API keys select it on the server.
 */
abstract class Catalogue {
    abstract fun name(): String
    abstract fun getApiKey(): String
    abstract fun getPrivateApiKey(): String
}
