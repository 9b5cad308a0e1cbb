package com.renravia.labellevie.domain.entities

/**
 * A formula part sent with a cart line: its product id and the chosen option.
 */
data class ApiFormulaInfo(
    val id: Int,
    val option: Boolean?,
)
