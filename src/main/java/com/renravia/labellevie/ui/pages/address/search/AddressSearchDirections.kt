/*
 * Packages the arguments for moving from address search to address edit as a NavDirections value,
 * and builds a fresh Bundle each time arguments is read.
 */
package com.renravia.labellevie.ui.pages.address.search

import android.os.Bundle
import android.os.Parcelable
import app.resources2.ResourceIds
import com.renravia.labellevie.domain.entities.Address
import java.io.Serializable
import androidx.navigation.NavDirections

abstract class AddressSearchDirections {
    private data class AddressEditAction(
        val address: Address?,
        val isEditMode: Boolean,
        val isB2CEditMode: Boolean,
        val isFromCheckout: Boolean
    ) : NavDirections {
        override val actionId: Int = ResourceIds.addressEditAction

        override val arguments: Bundle get() =
            Bundle().apply {
                // The runtime check picks Parcelable if Address implements it and Serializable
                // otherwise. A null address is still stored under the chosen type, and if Address
                // implements neither, no "address" key is written.
                if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
                    putParcelable("address", address as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
                    putSerializable("address", address as Serializable?)
                }
                putBoolean("isEditMode", isEditMode)
                putBoolean("isB2CEditMode", isB2CEditMode)
                putBoolean("isFromCheckout", isFromCheckout)
            }
    }

    companion object {
        /**
         * Every parameter has a default, so a call with no arguments gives a null address and all
         * three flags false.
         */
        fun createAddressEditAction(
            address: Address? = null,
            isEditMode: Boolean = false,
            isB2CEditMode: Boolean = false,
            isFromCheckout: Boolean = false
        ): NavDirections =
            AddressEditAction(address, isEditMode, isB2CEditMode, isFromCheckout)
    }
}
