package results

import com.garvatro.components.core.network.model.response.ErrorResponse
import com.garvatro.components.interfaces.error.CheckoutErrorCode
import kotlin.reflect.KClass

/**
 * Result type: either the data of a success or an error
 */
sealed class Result2 {
    /**
     * data may itself be null.
     */
    data class Success(val data: Any?) : Result2()
    /**
     * httpStatusCode is nullable; stacktrace and errorResponse default to null.
     */
    data class Error(
        val code: CheckoutErrorCode,
        val message: String,
        val checkoutErrorClass: KClass<*>,
        val httpStatusCode: Int?,
        val stacktrace: List<*>? = null,
        val errorResponse: ErrorResponse? = null
    ) : Result2()
}
