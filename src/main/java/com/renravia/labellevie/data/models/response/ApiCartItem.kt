package com.renravia.labellevie.data.models.response

import wn.c_2

data class ApiCartItem(
    val id: String?,
    val product: ApiProduct?,
    val quantity: Int?,
    val price: String?,
    @c_2("stock_status")
    val stockStatus: String?,
    @c_2("formula_content")
    val formulaContent: List<ApiFormulaContentProduct>?,
    @c_2("product_options")
    val productOption: ApiProductOption? = null,
    @c_2("promotion")
    val promotion: ApiProductPromotion? = null
) {
    val isFormula: Boolean
        get() {
            // True only for a non-null list with at least one entry; a null or empty
            // formulaContent both give false.
            return formulaContent?.isNotEmpty() == true
        }
}
