/*
 * One list entry; productId is read from the JSON key product_id, and all fields are nullable.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiProductListProduct(
    @SerializedName("product_id") val productId: String? = null,
    val quantity: Int? = null,
    val order: Int? = null,
)
