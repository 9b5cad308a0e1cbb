/*
 * Nullable, defaulted fields describe a named, ordered list of product entries.
 */
package com.renravia.labellevie.data.models.response

data class ApiProductList(
    val id: String? = null,
    val name: String? = null,
    val order: Int? = null,
    val products: List<ApiProductListProduct>? = null,
)
