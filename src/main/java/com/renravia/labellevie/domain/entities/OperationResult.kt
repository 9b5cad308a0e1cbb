package com.renravia.labellevie.domain.entities

/**
 * Outcome of an operation on data: loading, then success or error (with its message).
 */
class OperationResult<T>(val data: T?) {
    var isLoading: Boolean = false
    var isSuccess: Boolean = false
    var error: Exception? = null
    var errorMessage: String? = null
}
