/*
 * Builds navigation actions for the address list screen. One leads to address edit with an
 * optional address and three flags, and one leads to address search with a single flag. Each
 * action pairs a resource action id with a Bundle that is built anew on every read of arguments.
 */
package com.renravia.labellevie.ui.pages.address.list

import android.os.Bundle
import android.os.Parcelable
import com.renravia.labellevie.domain.entities.Address
import java.io.Serializable
import androidx.navigation.NavDirections
import app.resources2.ResourceIds

sealed class AddressListDirections {
    private data class AddressEditAction(
        private val address: Address?,
        private val isEditMode: Boolean,
        private val isB2CEditMode: Boolean,
        private val isFromCheckout: Boolean
    ) : NavDirections {
        override val actionId: Int
            get() = ResourceIds.actionAddressEdit

        /**
         * The address goes under "address" as a Parcelable if Address implements Parcelable,
         * otherwise as a Serializable if it implements that, and is left out if it implements
         * neither. A null address is stored as null.
         */
        override val arguments: Bundle get() = Bundle().apply {
            if (Parcelable::class.java.isAssignableFrom(Address::class.java)) putParcelable("address", address as Parcelable?) else if (Serializable::class.java.isAssignableFrom(Address::class.java)) putSerializable("address", address as Serializable?)
            putBoolean("isEditMode", isEditMode)
            putBoolean("isB2CEditMode", isB2CEditMode)
            putBoolean("isFromCheckout", isFromCheckout)
        }
    }

    private data class AddressSearchAction(
        private val isFromCheckout: Boolean
    ) : NavDirections {
        override val actionId: Int
            get() = ResourceIds.actionAddressSearch

        override val arguments: Bundle get() = Bundle().apply {
            putBoolean("isFromCheckout", isFromCheckout)
        }
    }

    /**
     * Callers get only the NavDirections interface, never the concrete action classes.
     */
    companion object AddressDirectionsFactory {
        /**
         * Every argument has a default, so newAddressEditAction() with no arguments carries no
         * address and all three flags false.
         */
        fun newAddressEditAction(
            address: Address? = null,
            isEditMode: Boolean = false,
            isB2CEditMode: Boolean = false,
            isFromCheckout: Boolean = false
        ): NavDirections =
            AddressEditAction(address, isEditMode, isB2CEditMode, isFromCheckout)

        fun newAddressSearchAction(isFromCheckout: Boolean): NavDirections =
            AddressSearchAction(isFromCheckout)
    }
}
