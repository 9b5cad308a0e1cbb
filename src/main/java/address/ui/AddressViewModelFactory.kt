/*
 * Creates AddressViewModel instances through a dependency-injected sub-component builder,
 * injecting this factory's own fields on each create call before using them.
 */
package address.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.theme.InjectionRequest
import app.theme.Injector
import app.checkout.di.ComponentFactory
import javax.inject.Inject
import javax.inject.Provider

internal class AddressViewModelFactory(private val injector: Injector<ViewModel>) : ViewModelProvider.Factory, InjectionRequest {

    @Inject
    lateinit var subComponentProvider: Provider<ComponentFactory.Builder>

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Must run before subComponentProvider is read, because the lateinit field is unset until
        // injection.
        injector.inject(this)
        return if (modelClass.isAssignableFrom(AddressViewModel::class.java)) {
            // A fresh builder is obtained and built for every create call.
            subComponentProvider.get().build().createComponent() as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

}
