/*
 * Holds the composition local for the ViewModelStoreOwner. It lets callers read the current owner,
 * falling back when none was provided, or supply one for a subtree.
 */
package viewmodel.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.compositionLocalOf
import androidx.lifecycle.ViewModelStoreOwner

object ViewModelLocals {
    // Falls back to another lookup when no owner was provided through the local
    val current: ViewModelStoreOwner?
        @Composable get() = LocalViewModelStoreOwner.current ?: fallbackViewModelStoreOwner()

    /**
     * The returned value is meant for a composition-local provider, so composables below it read
     * this owner from current.
     */
    fun provideStore(viewModelStoreOwner: ViewModelStoreOwner): ProvidedValue<ViewModelStoreOwner?> =
        LocalViewModelStoreOwner provides viewModelStoreOwner


    /**
     * compositionLocalOf { null } gives null wherever no owner has been provided, which is what
     * triggers the fallback in current.
     */
    private val LocalViewModelStoreOwner: ProvidableCompositionLocal<ViewModelStoreOwner?> =
        compositionLocalOf { null }
}
