package com.renravia.labellevie.data.models.response

/**
 * A catalogue alternate (stock and prices of one delivery zone); filter marks the member's default.
 */
data class ApiAlternate(
    val key: String?,
    val name: String?,
    val filter: Boolean?,
)

/**
 * Same keys in the same order.
 */
fun List<ApiAlternate>.isEqual(other: List<ApiAlternate>): Boolean =
    map { it.key } == other.map { it.key }
