/*
 * Builds the navigation action that opens the address edit destination. Callers use newEditAction,
 * which wraps its four values in a private NavDirections implementation, and the navigation
 * component then reads actionId and arguments from it. The address goes into the Bundle as a
 * Parcelable or a Serializable, depending on which interface Address implements, and the three
 * flags go in as booleans under fixed keys. Two actions holding equal values compare and hash as
 * equal.
 */
package com.renravia.labellevie.ui.pages.addressB2B

import android.os.Bundle
import android.os.Parcelable
import com.renravia.labellevie.domain.entities.Address
import java.io.Serializable
import androidx.navigation.NavDirections
import com.renravia.labellevie.R

// Navigation actions leading to the address edit screen.
abstract class AddressEditDirections {
    companion object ActionFactory {
        /**
         * Every parameter has a default, so newEditAction() gives a null address with all three
         * flags false.
         */
        fun newEditAction(address: Address? = null, isEditMode: Boolean = false, isB2CEditMode: Boolean = false, isFromCheckout: Boolean = false): NavDirections {
            return AddressEditAction(address, isEditMode, isB2CEditMode, isFromCheckout)
        }
    }

    private class AddressEditAction(private val address: Address?, private val isEditMode: Boolean, private val isB2CEditMode: Boolean, private val isFromCheckout: Boolean) : NavDirections {
        override val actionId: Int = R.id.address_b2b_edit

        override val arguments: Bundle get() {
            val result = Bundle()
            // The check is made on the Address class, not the instance, so a null address still
            // takes a branch and is stored as null under the key; if Address implemented neither
            // interface, no address key would be written at all.
            if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
                result.putParcelable("address", address as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
                result.putSerializable("address", address as Serializable?)
            }
            result.putBoolean("isEditMode", isEditMode)
            result.putBoolean("isB2CEditMode", isB2CEditMode)
            result.putBoolean("isFromCheckout", isFromCheckout)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AddressEditAction) {
                return false
            }
            if (address != other.address) {
                return false
            }
            if (isEditMode != other.isEditMode) {
                return false
            }
            if (isB2CEditMode != other.isB2CEditMode) {
                return false
            }
            if (isFromCheckout != other.isFromCheckout) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            var result = address?.hashCode() ?: 0
            // Folds each field in with a multiplier of 31, matching the fields compared in equals;
            // a null address contributes 0.
            result = 31 * result + isEditMode.hashCode()
            result = 31 * result + isB2CEditMode.hashCode()
            result = 31 * result + isFromCheckout.hashCode()
            return result
        }

        override fun toString(): String =
            "AddressEditAction(address=$address, isEditMode=$isEditMode, isB2CEditMode=$isB2CEditMode, isFromCheckout=$isFromCheckout)"
    }
}
