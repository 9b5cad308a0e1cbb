package app.util

import java.io.InputStream

/**
 * A result container that holds either success data or an error.
 */
sealed class Result2<out T> {

    data class Success<out T>(val data: T) : Result2<T>()

    /**
     * A generic error wrapper for [Result2].
     */
    data class Error(
        val isNetworkError: Boolean = false,
        val isUnknownError: Boolean = false,
        var isInvalidToken: Boolean = false,
        val code: Int = -1,
        var error: String = "",
        var errors: HashMap<Any, Any> = HashMap(),
        var message: String? = null,
        val errorBody: InputStream? = null,
        val rawBody: String? = null,
        val throwable: Throwable? = null,
    ) : Result2<Nothing>() {

        /**
         * A non-blank message wins over error; blank strings count as missing, so the result is
         * null when both are blank.
         */
        val errorMessage: String?
            get() = when {
                !message.isNullOrBlank() -> message
                error.isNotBlank() -> error
                else -> null
            }
    }
}
