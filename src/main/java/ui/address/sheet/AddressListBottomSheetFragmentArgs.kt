/*
 * Builds the address list sheet's two navigation flags from a Bundle, each defaulting to false
 * when its key is missing.
 */
package ui.address.sheet

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class AddressListBottomSheetFragmentArgs(
    val isSelectMode: Boolean,
    val isFromCheckout: Boolean

) : NavArgs {
    companion object {
        /**
         * Lets Java callers write AddressListBottomSheetFragmentArgs.fromBundle(bundle) without
         * going through Companion.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddressListBottomSheetFragmentArgs {
            bundle.setClassLoader(AddressListBottomSheetFragmentArgs::class.java.classLoader)
            val __isSelectMode: Boolean
            // Keys must equal the property names exactly; an empty Bundle gives isSelectMode=false
            // and isFromCheckout=false.
            if (bundle.containsKey("isSelectMode")) {
                __isSelectMode = bundle.getBoolean("isSelectMode")
            } else {
                __isSelectMode = false
            }
            val __isFromCheckout: Boolean
            if (bundle.containsKey("isFromCheckout")) {
                __isFromCheckout = bundle.getBoolean("isFromCheckout")
            } else {
                __isFromCheckout = false
            }
            return AddressListBottomSheetFragmentArgs(__isSelectMode, __isFromCheckout)
        }
    }
}
