/*
 * Wraps a list of products that defaults to empty when built without arguments.
 */
package com.renravia.labellevie.data.models.response

data class ApiProducts(
    val products: List<ApiProduct> = listOf(),
)
