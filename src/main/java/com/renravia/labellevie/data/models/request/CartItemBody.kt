package com.renravia.labellevie.data.models.request

import com.renravia.labellevie.data.models.response.ApiProductOption
import com.renravia.labellevie.domain.entities.ApiFormulaInfo

/**
 * A change of one cart line: quantity is added to the line (negative removes); formulas are the
 * parts of a formula product, option its hot/cold choice.
 */
data class CartItemBody(
    val productId: String,
    val quantity: Int,
    val note: String?,
    val formulas: List<ApiFormulaInfo>?,
    val productOptions: ApiProductOption?,
)
