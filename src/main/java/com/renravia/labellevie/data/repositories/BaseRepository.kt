/*
 * flowRequest is the shared path for repository requests. It emits loading, runs the request on
 * the IO dispatcher through safeApiCall, then emits either the data or a Result2 error filled in
 * with a readable message, any field errors and an invalid-token flag. Each failure is recorded in
 * Crashlytics as an exception whose type depends on the kind of error. The nested base classes
 * give companions and state holders clear and reset hooks that do nothing by default.
 */
package com.renravia.labellevie.data.repositories

import app.operation.Resource
import app.resources2.StringResources
import app.util.Result2
import app.util.parseJson
import app.util.safeApiCall
import app.data.json.gson
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.renravia.labellevie.App
import com.renravia.labellevie.data.BackendErrorException
import com.renravia.labellevie.data.NetworkErrorException
import com.renravia.labellevie.data.UnknownErrorException
import com.renravia.labellevie.data.models.response.ApiGeneralError
import com.renravia.labellevie.data.models.response.ApiValidationError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import timber.log.Timber

/**
 * Base of the repositories: the shared state of each lives in its companion, which a reset or a
 * logout clears.
 */
abstract class BaseRepository {

    /**
     * Subclasses override only the hooks they need; the defaults do nothing.
     */
    abstract class BaseCompanion {
        open fun clearCache() {}
        open fun reset() {}
    }

    abstract class InternalRepositoryState {
        open fun reset() {}
    }

    /**
     * Runs one API request as a flow of Resource: loading, then the data or the error, whose
     * message is the server's or a readable one. A 401 ends the session.
     */
    protected fun <T : Any> flowRequest(request: suspend () -> T): Flow<Resource<T>> = flow {
        // Loading is emitted before the request starts, so collectors can show progress first.
        emit(Resource(isLoading = true))
        // The flow is cold: each collection runs the request again, so collecting twice sends two
        // requests.
        when (val result = safeApiCall(Dispatchers.IO) { request() }) {
            is Result2.Success -> emit(Resource(data = result.data, isComplete = true))
            is Result2.Error -> {
                // Checked in order: network, then unknown, then everything else, which is treated
                // as an answer from the server.
                val exception: Exception = when {
                    result.isNetworkError -> {
                        // The message is the app's localized string, or empty when no App instance
                        // exists.
                        result.error = App.getInstance()?.getString(StringResources.errorNetwork) ?: ""
                        NetworkErrorException("errorMessage:${result.error}")
                    }
                    result.isUnknownError -> {
                        result.error = App.getInstance()?.getString(StringResources.errorUnknown) ?: ""
                        UnknownErrorException("errorMessage:${result.error}")
                    }
                    else -> {
                        // A 401 marks the result and notifies MemberRepository, but still
                        // continues as a backend error.
                        if (result.code == 401) {
                            result.isInvalidToken = true
                            MemberRepository.notifyInvalidToken()
                        }
                        val validationError = result.errorBody?.let {
                            // The body is parsed as ApiGeneralError and cast to
                            // ApiValidationError; the server's message wins over the generic
                            // unknown text.
                            parseJson(gson, it, ApiGeneralError::class.java) as ApiValidationError?
                        }
                        result.error = validationError?.message
                            ?: App.getInstance()?.getString(StringResources.errorUnknown) ?: ""
                        // Field errors are copied only when the body parsed.
                        validationError?.let { result.errors = it.errors }
                        BackendErrorException("errorMessage:${result.error}, ${result.errors}")
                    }
                }
                // message mirrors error, so callers reading either field get the same text.
                result.message = result.error
                // The exception is recorded, not thrown; collectors receive the failure as data.
                Firebase.crashlytics.recordException(exception)
                Timber.d("====> flowRequest error=$result")
                // isComplete is also true on error, which is what callers such as logout rely on.
                emit(Resource(error = result, isComplete = true))
            }
        }
    }
}

/**
 * Base of the repositories of the member's account, configuration and payment.
 */
abstract class PaymentRepositoryBase : BaseRepository() {
    abstract class BaseCompanion : BaseRepository.BaseCompanion()
}
