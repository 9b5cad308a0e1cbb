package com.renravia.labellevie.data.models.response

/**
 * A shop of the brand.
 */
data class ApiStore(
    val id: Int?,
    val name: String?,
    val address: String?,
    val postalCode: String?,
    val city: String?,
)
