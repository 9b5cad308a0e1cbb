/*
 * Provides a composable viewModel lookup taking a KClass, and resolveViewModel, which chooses a
 * ViewModelProvider and fetches the instance from the owner's store. The owner defaults to
 * ViewModelLocals.current, and creation extras default to the owner's own extras when it supplies
 * them. For the factory, an explicit one wins, then the owner's default factory, then the
 * provider's plain creation from the owner.
 */
package viewmodel.compose

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.compose.runtime.Composable
import kotlin.reflect.KClass

@Composable
fun <VM : ViewModel> viewModel(
    modelClass: KClass<VM>,
    viewModelStoreOwner: ViewModelStoreOwner = checkNotNull(ViewModelLocals.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    },
    key: String? = null,
    factory: ViewModelProvider.Factory? = null,
    extras: CreationExtras =
        if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
            viewModelStoreOwner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        },
): VM {
    // All three arguments pass unchanged to obtainViewModel.
    return obtainViewModel(viewModelStoreOwner, modelClass, key, factory, extras)
}

fun resolveViewModel(
    viewModelStoreOwner: ViewModelStoreOwner,
    modelClass: KClass<out ViewModel>,
    key: String?,
    factory: ViewModelProvider.Factory?,
    extras: CreationExtras,
): ViewModel {
    // An explicit factory is used even when the owner also has a default factory.
    val provider =
        if (factory != null) {
            ViewModelProvider.create(viewModelStoreOwner.viewModelStore, factory, extras)
        } else if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
            ViewModelProvider.create(
                viewModelStoreOwner.viewModelStore,
                viewModelStoreOwner.defaultViewModelProviderFactory,
                extras,
            )
        } else {
            ViewModelProvider.create(viewModelStoreOwner)
        }

    // With a key, the instance is stored under that key, so two different keys give two separate
    // instances of the same class in one store.
    return if (key != null) provider[key, modelClass] else provider[modelClass]
}
