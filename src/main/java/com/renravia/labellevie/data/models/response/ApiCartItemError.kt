/*
 * Pairs a product id, read from JSON key "product", with its error message.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiCartItemError(
    @SerializedName("product")
    val productId: String?,
    val error: String?
)
