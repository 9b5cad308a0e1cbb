/*
 * Maps Google Pay numeric status codes to named outcomes.
 */
package com.garvatro.components.interfaces.model

import androidx.annotation.Keep

@Keep
enum class GooglePayResponseStatus(val code: Int) {
    SUCCESS(0),
    ERROR(13),
    CANCELLED(16),
    TIMEOUT(15);

    companion object {
        /**
         * Returns null for a code no entry holds, such as 14.
         */
        fun fromCode(code: Int): GooglePayResponseStatus? = entries.firstOrNull { it.code == code }
    }
}
