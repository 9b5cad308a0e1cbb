/*
 * Models one cart line: product, quantity, string price, stock status and any formula contents.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiCartItem(
    val id: String?,
    val product: ApiProduct?,
    val quantity: Int?,
    val price: String?,
    @SerializedName("stock_status")
    val stockStatus: String?,
    @SerializedName("formula_content")
    val formulaContent: List<ApiFormulaContentProduct>?,
    @SerializedName("product_options")
    val productOption: ApiProductOption? = null,
    @SerializedName("promotion")
    val promotion: ApiProductPromotion? = null
) {
    val isFormula: Boolean
        get() {
            // True only when formulaContent is non-null and has at least one entry; null and empty
            // both give false.
            return formulaContent?.isNotEmpty() == true
        }
}
