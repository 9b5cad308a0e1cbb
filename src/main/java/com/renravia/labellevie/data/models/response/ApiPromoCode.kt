package com.renravia.labellevie.data.models.response

import wn.c_2

/**
 * No defaults: all five arguments are required, each nullable.
 */
data class ApiPromoCode(
    val emoji: String?,
    val code: String?,
    val text: String?,
    val header: String?,
    @c_2("highlighted_text") val highlightedText: String?,
)
