/*
 * Navigation arguments of the address search screen, read back from a Bundle; a Bundle without the
 * isFromCheckout key gives false, the same as the constructor default.
 */
package args

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of the address search screen. */
data class AddressSearchViewModel(val isFromCheckout: Boolean = false) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddressSearchViewModel {
            bundle.classLoader = AddressSearchViewModel::class.java.classLoader
            return AddressSearchViewModel(bundle.getBoolean("isFromCheckout", false))
        }
    }
}
