/*
 * Supplies TranslatedStrings on each get call by building an AddressCache from the injected
 * Context and a map of TranslatedStrings keyed by string.
 */
package app.address.ui

import android.content.Context
import dagger.internal.Factory
import dagger.internal.Preconditions
import ja.AddressCache
import ja.AddressCacheFactory
import javax.inject.Provider
import localisation.TranslatedStrings

class AddressCacheProvider(
    private val factory: AddressCacheFactory,
    private val contextProvider: Provider<Context>,
    mapProvider: Factory<Map<String, TranslatedStrings>>
) : Factory<TranslatedStrings> {

    /**
     * The map factory is kept under its Provider type, which is all that get needs.
     */
    private val mapProvider: Provider<Map<String, TranslatedStrings>> = mapProvider

    override fun get(): TranslatedStrings =
        Preconditions.d(AddressCache(contextProvider.get(), mapProvider.get()))
}
