/*
 * Holds a promo code's display texts and its status, which starts as AVAILABLE; header,
 * highlighted text and status can be changed after creation.
 */
package com.renravia.labellevie.domain.entities

import app.domain.PromoCodeStatus

data class PromoCode(
    val emoji: String,
    val code: String,
    val text: String,
    var header: String,
    var highlightedText: String?,
    var status: PromoCodeStatus = PromoCodeStatus.AVAILABLE
) {
    /**
     * The string leaves out status.
     */
    override fun toString(): String {
        return "PromoCode(emoji='$emoji', code='$code', text=$text, header=$header, highlightedText=$highlightedText"
    }
}
