/*
 * Rebuilds the arguments of the address edit screen from a navigation Bundle, as a NavArgs data
 * class holding an optional Address and three Boolean flags. fromBundle reads each key on its own,
 * so a missing key gives null for the address and false for each flag, and it returns a fully
 * built instance unless the address type check throws.
 */
package app.address.edit

import android.os.Bundle
import android.os.Parcelable
import com.renravia.labellevie.domain.entities.Address
import java.io.Serializable
import androidx.navigation.NavArgs

data class AddressEditFragmentArgs(
    val address: Address?,
    val isEditMode: Boolean,
    val isB2CEditMode: Boolean,
    val isFromCheckout: Boolean,
) : NavArgs {
    @Suppress("CyclomaticComplexMethod")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddressEditFragmentArgs {
            // The class loader is set before any read so the Bundle can unparcel the app's own
            // Address type; without it, reading the address could fail to find the class.
            bundle.classLoader = AddressEditFragmentArgs::class.java.classLoader
            val __address: Address?
            if (bundle.containsKey("address")) {
                // Address must be Parcelable or Serializable to be stored in a Bundle; the check
                // is on the class, not the stored value, so a present key holding null still
                // yields a null address.
                if (Parcelable::class.java.isAssignableFrom(Address::class.java) ||
                    Serializable::class.java.isAssignableFrom(
                        Address::class.java,
                    )
                ) {
                    __address = bundle.get("address") as Address?
                } else {
                    throw UnsupportedOperationException(Address::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __address = null
            }
            val __isEditMode: Boolean =
                if (bundle.containsKey("isEditMode")) {
                    bundle.getBoolean("isEditMode")
                } else {
                    false
                }
            val __isB2CEditMode: Boolean =
                if (bundle.containsKey("isB2CEditMode")) {
                    bundle.getBoolean("isB2CEditMode")
                } else {
                    false
                }
            val __isFromCheckout: Boolean =
                if (bundle.containsKey("isFromCheckout")) {
                    bundle.getBoolean("isFromCheckout")
                } else {
                    false
                }
            return AddressEditFragmentArgs(
                address = __address,
                isEditMode = __isEditMode,
                isB2CEditMode = __isB2CEditMode,
                isFromCheckout = __isFromCheckout,
            )
        }
    }
}
