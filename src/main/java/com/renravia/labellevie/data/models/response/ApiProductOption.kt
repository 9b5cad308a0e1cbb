/*
 * Product options that carry a single nullable hot flag, which defaults to null.
 */
package com.renravia.labellevie.data.models.response

data class ApiProductOption(
    val hot: Boolean? = null,
)
