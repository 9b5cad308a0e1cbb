package app.operation

import app.util.Result2

/**
 * State of one repository request as its flows emit it: loading first, then complete with either
 * data or the call's error.
 */
class Resource<out T>(
    val data: T? = null,
    val error: Result2.Error? = null,
    val isLoading: Boolean = false,
    val isComplete: Boolean = false,
) {
    enum class Status { LOADING, SUCCESS, ERROR }

    val isSuccess: Boolean
        get() = isComplete && error == null

    val status: Status
        get() = when {
            error != null -> Status.ERROR
            isComplete -> Status.SUCCESS
            else -> Status.LOADING
        }

    /**
     * A finished request that returned data.
     */
    fun isValid(): Boolean = isSuccess && data != null

    override fun toString(): String =
        "Resource(data=$data, error=$error, isLoading=$isLoading, isComplete=$isComplete)"
}
