package com.renravia.labellevie.data.models.response

/**
 * Error body of a failed request: a message and, for a validation error, the errors by field.
 */
open class ApiGeneralError(
    open val message: String? = null,
)

class ApiValidationError(
    override val message: String? = null,
    val errors: HashMap<Any, Any> = HashMap(),
) : ApiGeneralError(message)

class ApiAuthError(
    override val message: String? = null,
) : ApiGeneralError(message)

class ApiAddressError(
    override val message: String? = null,
) : ApiGeneralError(message)
