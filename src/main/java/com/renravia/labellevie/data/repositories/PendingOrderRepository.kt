/*
 * Fetches the member's pending orders from the API at most once per ten minutes unless forced, and
 * publishes them on a process-wide StateFlow. fetchPendingOrders applies the throttle and launches
 * the cold flow built by fetchPendingOrdersAndReturnFlow. That flow emits a loading Resource, then
 * either stores and emits the results or turns the failure into a readable message, reports it to
 * Crashlytics and emits it. clearCache and getFirstPendingOrder read or reset only the stored
 * list.
 */
package com.renravia.labellevie.data.repositories

import api.ApiClient
import com.renravia.labellevie.App
import com.renravia.labellevie.data.BackendErrorException
import com.renravia.labellevie.data.NetworkErrorException
import com.renravia.labellevie.data.UnknownErrorException
import com.renravia.labellevie.data.models.response.ApiGeneralError
import com.renravia.labellevie.data.models.response.ApiPendingOrder
import com.renravia.labellevie.data.models.response.ApiValidationError
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import app.data.json.gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import app.operation.Resource
import app.resources2.StringResources
import timber.log.Timber
import app.util.parseJson
import app.util.Result2
import app.util.safeApiCall

object PendingOrderRepository {
    /**
     * Minimum gap in milliseconds between unforced fetches: 10 × 60 × 1000 = 600,000.
     */
    private const val FETCH_INTERVAL = 10 * 60 * 1000L // 10 minutes

    /**
     * Start of the latest fetch in epoch milliseconds, written both under fetchPendingOrders' lock
     * and from the launched coroutine, so it is volatile for cross-thread reads; the initial zero
     * lets the first call through, since any current time is far above 600,000.
     */
    @Volatile
    private var lastFetchTime: Long = 0

    /**
     * Null before any successful fetch or when a response carries no results; clearCache sets an
     * empty list instead, so null and empty stay distinguishable.
     */
    private val pendingOrdersState = MutableStateFlow<List<ApiPendingOrder>?>(null)
    val pendingOrders: StateFlow<List<ApiPendingOrder>?> = pendingOrdersState.asStateFlow()

    private suspend fun fetchPendingOrdersAndReturnFlow(): Flow<Resource<List<ApiPendingOrder>>> {
        Timber.d("====> fetchPendingOrdersAndReturnFlow")
        // Stamped when the flow is built rather than when it is collected, so the throttle counts
        // from the moment the request was scheduled.
        lastFetchTime = System.currentTimeMillis()
        return flow {
            emit(Resource(isLoading = true))
            // The loading Resource has already been emitted before this call; the returned Result2
            // is handled below as either Success or Error.
            val result = safeApiCall(Dispatchers.IO) {
                ApiClient.api.fetchPendingOrders()
            }
            when (result) {
                is Result2.Success -> {
                    // A response without results stores null, so pendingOrders holds the same
                    // value that the emitted Resource carries.
                    val newData = result.data?.results
                    pendingOrdersState.value = newData
                    emit(Resource(data = newData, isLoading = false, isComplete = true))
                }
                is Result2.Error -> {
                    val resource = Resource<List<ApiPendingOrder>>(error = result, isLoading = false, isComplete = true)
                    val exception: Exception
                    // Network and unknown errors replace the message with a localized string, or
                    // an empty string when no App instance exists; every other error is handled as
                    // a backend reply.
                    if (resource.error?.isNetworkError == true) {
                        Timber.d("====> isNetworkError")
                        resource.error?.error = App.getInstance()?.getString(StringResources.errorNetwork) ?: ""
                        exception = NetworkErrorException("dataType:${List::class.java.typeName} -- errorMessage:${resource.error?.error}")
                    } else if (resource.error?.isUnknownError == true) {
                        Timber.d("====> isUnknownError")
                        resource.error?.error = App.getInstance()?.getString(StringResources.errorUnknown) ?: ""
                        exception = UnknownErrorException("dataType:${List::class.java.typeName} -- errorMessage:${resource.error?.error}")
                    } else {
                        Timber.d("====> ${resource.error?.code} ${resource.error?.message}")
                        // A 401 marks the token invalid, notifies MemberRepository and clears any
                        // stored session before the body is read, so the session is dropped
                        // whatever the body says.
                        if (resource.error?.code == 401) {
                            resource.error?.isInvalidToken = true
                            MemberRepository.notifyInvalidToken()
                            if (SessionRepository.hasSession()) {
                                Timber.d("====> invalid token detected, clearing session")
                                SessionRepository.clearSession()
                            }
                        }
                        // A present error body is parsed as JSON; if that yields an object, its
                        // message (when set) overrides the error text and its field errors are
                        // kept, otherwise the generic unknown-error text is used.
                        val errorResponse = resource.error?.errorBody?.let {
                            parseJson(gson, it, ApiGeneralError::class.java) as ApiValidationError?
                        }
                        if (errorResponse != null) {
                            errorResponse.message?.let { resource.error?.error = it }
                            resource.error?.errors = errorResponse.errors
                        } else {
                            resource.error?.error =
                                App.getInstance()?.getString(StringResources.errorUnknown) ?: ""
                        }
                        // Field errors become bracketed pairs joined by commas, e.g. entries a→x
                        // and b→y give "[a, x], [b, y]"; with no errors this is an empty string.
                        val errorsDebugMessage = resource.error?.errors?.map { "[${it.key}, ${it.value}]" }?.joinToString() ?: ""
                        exception = BackendErrorException("dataType:${List::class.java.typeName} -- errorMessage:${resource.error?.error}, $errorsDebugMessage")
                    }
                    // All three error branches reach here, so each failure is reported once to
                    // Crashlytics before its Resource is emitted.
                    Firebase.crashlytics.recordException(exception)
                    Timber.d("====> result=$resource")
                    emit(resource)
                }
            }
        }
    }

    /**
     * Synchronized so two callers cannot both pass the interval check and start two requests
     * within the same window.
     */
    @Synchronized
    fun fetchPendingOrders(ignoreFetchInterval: Boolean = false) {
        Timber.d("====> fetchPendingOrders ignoreFetchInterval=$ignoreFetchInterval")
        val currentTime = System.currentTimeMillis()
        // Example: last fetch at 1,000,000 and now 1,300,000 gives 300,000 < 600,000, so nothing
        // is fetched; ignoreFetchInterval skips this check.
        if (!ignoreFetchInterval && currentTime - lastFetchTime < FETCH_INTERVAL) {
            return
        }
        lastFetchTime = currentTime

        GlobalScope.launch {
            // The flow is cold, so this empty collect is what runs the request; emitted values are
            // dropped and callers read pendingOrders instead.
            fetchPendingOrdersAndReturnFlow().collect { }
        }
    }

    fun clearCache() {
        Timber.d("====> clearCache")
        // Sets an empty list rather than null and leaves lastFetchTime untouched, so the next
        // unforced fetch still waits out the interval.
        pendingOrdersState.value = emptyList()
    }

    fun getFirstPendingOrder(): ApiPendingOrder? {
        Timber.d("====> getFirstPendingOrder")
        val orders = pendingOrdersState.value
        // Both the null and the empty state yield null.
        return if (orders.isNullOrEmpty()) {
            null
        } else {
            orders[0]
        }
    }
}
