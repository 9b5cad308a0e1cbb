/*
 * Carries either a success value or an error, with Nothing filling the unused type.
 */
package com.garvatro.components.interfaces.model

import androidx.annotation.Keep

@Keep
sealed class ComponentResult<out T, out E> {
    data class Success<T>(val value: T) : ComponentResult<T, Nothing>()
    data class Error<E>(val error: E) : ComponentResult<Nothing, E>()
}
