/*
 * A Dagger factory for address styles. Each get() pulls translated strings and design tokens from
 * the two providers and builds the styles from them. A null result is rejected by the Dagger
 * precondition check.
 */
package app.address.ui

import address.style.AddressStyles
import com.garvatro.components.interfaces.uicustomisation.designtoken.DesignTokens
import dagger.internal.Factory
import dagger.internal.Preconditions
import ja.AppModule
import javax.inject.Provider
import localisation.TranslatedStrings

internal class ResourceProviderFactory(
    private val module: AppModule,
    private val resourceProviderSource: Provider<TranslatedStrings>,
    private val tokensProvider: Provider<DesignTokens>
) : Factory<AddressStyles> {
    override fun get(): AddressStyles {
        val resourceProvider = resourceProviderSource.get()
        val designTokens = tokensProvider.get()
        return Preconditions.checkNotNullFromProvides(
            AddressStyles(resourceProvider, designTokens)
        )
    }
}
