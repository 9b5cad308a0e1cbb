/*
 * Converts addresses between the API shape and the domain Address, both ways. map fills the domain
 * model's required values with defaults: a missing id becomes -1, missing flags become false, and
 * an operation is copied field by field. toApi reverses this, turning a negative id back into
 * null, but carries none of the display label, flags or operation back.
 */
package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.domain.entities.Address
import com.renravia.labellevie.domain.entities.AddressOperation

/**
 * An address as the API sends and takes it; type is null or "b2c" for a home address, else
 * "kiosk", "canteen", "cafet" or "b2b".
 */
data class ApiAddress(
    val id: Int? = null,
    val name: String? = null,
    val firstname: String? = null,
    val lastname: String? = null,
    val company: String? = null,
    val streetNumber: String? = null,
    val street: String? = null,
    val postalCode: String? = null,
    val city: String? = null,
    val info: String? = null,
    val phone: String? = null,
    val type: String? = null,
    val subType: String? = null,
    val mainAlternate: String? = null,
    val promoCode: String? = null,
    val canteenId: String? = null,
    val hash: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val ecommerceDisplayTypeLabel: String? = null,
    val isReadOnly: Boolean? = null,
    val isMissingDeliveryInfo: Boolean? = null,
    val isHotChoiceEnabled: Boolean? = null,
    val operation: ApiAddressOperation? = null,
)

/**
 * The operation data of an address: a type, an endpoint and a key; map copies it into
 * AddressOperation only when it is present.
 */
data class ApiAddressOperation(
    val type: String?,
    val endpoint: String?,
    val apiKey: String?,
)

fun ApiAddress.map(): Address = Address(
    id = id ?: -1,
    name = name,
    firstname = firstname,
    lastname = lastname,
    company = company,
    streetNumber = streetNumber,
    street = street,
    postalCode = postalCode,
    city = city,
    info = info,
    phone = phone,
    type = type,
    subType = subType,
    mainAlternate = mainAlternate,
    promoCode = promoCode,
    canteenId = canteenId,
    hash = hash,
    latitude = latitude,
    longitude = longitude,
    ecommerceDisplayTypeLabel = ecommerceDisplayTypeLabel,
    isReadOnly = isReadOnly ?: false,
    isMissingDeliveryInfo = isMissingDeliveryInfo ?: false,
    isHotChoiceEnabled = isHotChoiceEnabled ?: false,
    operation = operation?.let { AddressOperation(it.type, it.endpoint, it.apiKey) },
)

/**
 * -1 stands for no id, so the round trip holds: an API address with a null id maps to -1 and comes
 * back as null, while id 42 maps to 42 and stays 42.
 */
fun Address.toApi(): ApiAddress = ApiAddress(
    id = id.takeIf { it >= 0 },
    name = name,
    firstname = firstname,
    lastname = lastname,
    company = company,
    streetNumber = streetNumber,
    street = street,
    postalCode = postalCode,
    city = city,
    info = info,
    phone = phone,
    type = type,
    subType = subType,
    mainAlternate = mainAlternate,
    promoCode = promoCode,
    canteenId = canteenId,
    hash = hash,
    latitude = latitude,
    longitude = longitude,
)
