package com.renravia.labellevie.domain.entities

import android.os.Parcelable
import app.data.json.gson
import kotlinx.parcelize.Parcelize

/**
 * A delivery address: the member's own (B2C) or a work place (kiosk, canteen, cafet, B2B).
 * id is -1 for an address not saved yet.
 */
@Parcelize
data class Address(
    var id: Int = -1,
    var name: String? = null,
    var firstname: String? = null,
    var lastname: String? = null,
    var company: String? = null,
    var streetNumber: String? = null,
    var street: String? = null,
    var postalCode: String? = null,
    var city: String? = null,
    var info: String? = null,
    var phone: String? = null,
    var type: String? = null,
    var subType: String? = null,
    var mainAlternate: String? = null,
    var promoCode: String? = null,
    var canteenId: String? = null,
    var hash: String? = null,
    var latitude: Double? = null,
    var longitude: Double? = null,
    var ecommerceDisplayTypeLabel: String? = null,
    var isReadOnly: Boolean = false,
    var isAlreadyInUserAddresses: Boolean = false,
    var isMissingDeliveryInfo: Boolean = false,
    var isHotChoiceEnabled: Boolean = false,
    var operation: AddressOperation? = null,
) : Parcelable {

    val isKiosk: Boolean
        get() = type == "kiosk"

    val isCanteen: Boolean
        get() = type == "canteen"

    val isCafet: Boolean
        get() = type == "cafet"

    val isB2BAddress: Boolean
        get() = isKiosk || isCanteen || isCafet || type == "b2b"

    val isB2CAddress: Boolean
        get() = !isB2BAddress

    /**
     * A B2C address already saved by the member.
     */
    val isRegularAddress: Boolean
        get() = isB2CAddress && isAlreadyInUserAddresses

    val typeLabelForChangeAddressConfirmDialog: String
        get() = when {
            isKiosk -> "kiosque"
            isCanteen -> "cantine"
            isCafet -> "cafétéria"
            isB2BAddress -> "entreprise"
            else -> "domicile"
        }

    fun isSameMainAlternate(other: Address): Boolean = mainAlternate == other.mainAlternate

    fun streetInformation(): String = listOfNotNull(streetNumber, street).joinToString(" ")

    fun cityInformation(): String = listOfNotNull(postalCode, city).joinToString(" ")

    /** Street and city, on one line (", ") or on as many lines as asked. */
    fun toString(lines: Int): String =
        listOf(streetInformation(), cityInformation()).filter { it.isNotBlank() }.joinToString(if (lines > 1) "\n" else ", ")

    /** As pages print it: street and city on one line. */
    override fun toString(): String = toString(1)

    fun toJson(): String = gson.toJson(this)
}

/**
 * What a work address changes in the catalogue: its type and, for extra categories, the endpoint
 * and the API key.
 */
@Parcelize
data class AddressOperation(
    val type: String?,
    val endpoint: String?,
    val apiKey: String?,
) : Parcelable
