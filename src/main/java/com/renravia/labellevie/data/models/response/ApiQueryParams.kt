/*
 * Gson fills nbResultsPerPage from per_page and index from collection_name, and absent keys stay
 * null.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiQueryParams(
    @SerializedName("per_page")
    val nbResultsPerPage: Int?,
    @SerializedName("q")
    val query: String?,
    @SerializedName("original_q")
    val originalQuery: String?,
    @SerializedName("collection_name")
    val index: String?
)
