/*
 * Loads orders from the backend through ApiClient and hands them out as cold flows of Resource
 * values: a loading state first, then data or an error. The paging state lives in the companion
 * object and is shared by every instance until reset clears it: the accumulated list, a cache
 * keyed by order id, the total count and the offset of the last page. fetchOrders either serves
 * the accumulated list or loads a page of 20 and appends it, and fetchNextOrders and hasMoreOrders
 * page on top of that. fetchOrder and fetchLastOrder read and fill the id cache, and
 * fetchLastOrder makes up to three attempts. Each error path turns the failure into a message from
 * string resources, clears the session on 401, records an exception to Crashlytics and emits the
 * error resource.
 */
package com.renravia.labellevie.data.repositories

import api.ApiClient
import com.renravia.labellevie.App
import com.renravia.labellevie.data.BackendErrorException
import com.renravia.labellevie.data.NetworkErrorException
import com.renravia.labellevie.data.UnknownErrorException
import com.renravia.labellevie.data.models.response.ApiGeneralError
import com.renravia.labellevie.data.models.response.ApiOrder
import com.renravia.labellevie.data.models.response.ApiValidationError
import com.renravia.labellevie.data.models.response.map
import com.renravia.labellevie.domain.entities.Order
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import app.data.json.gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import app.operation.Resource
import app.resources2.StringResources
import retrofit2.Response
import timber.log.Timber
import app.util.parseJson
import app.util.Result2
import app.util.safeApiCall

/**
 * Instances keep no fields of their own, so every call on any instance reads and writes the same
 * companion state.
 */
class OrderRepository : BaseRepository() {

    companion object : BaseRepository.BaseCompanion() {
        /**
         * A null value means no page has been loaded yet; fetchOrders treats any non-null value as
         * a cache hit for offsets up to currentOffset.
         */
        private val orders = MutableStateFlow<List<Order>?>(null)
        val ordersFlow = orders.asStateFlow()

        /**
         * Keyed by the order id as a string. Entries stay until reset, so a cached order is never
         * reloaded from the network before then.
         */
        private val orderCache = hashMapOf<String, Order>()
        /**
         * Returns the HashMap itself, so callers can change the cache directly.
         */
        val orderCacheValue get() = orderCache

        /**
         * Holds the backend's count from the last successful page; hasMoreOrders compares the
         * loaded list size against it.
         */
        private var totalCount = 0
        /**
         * Holds the offset of the last loaded page, not the number of loaded items. After pages at
         * 0 and 20 it is 20 while the list may hold 40 orders.
         */
        private var currentOffset = 0

        fun getCurrentOffset() = currentOffset

        /**
         * Holds only the page from the last successful fetchOrders, not the accumulated list.
         */
        private val latestOrders = MutableStateFlow<List<Order>?>(null)

        fun setTotalCount(totalCount: Int) {
            this.totalCount = totalCount
        }

        /**
         * Every offset at or below this value is served from the cached list by fetchOrders, so
         * raising it without loading data changes what gets fetched.
         */
        fun setCurrentOffset(currentOffset: Int) {
            this.currentOffset = currentOffset
        }

        /**
         * Clearing orders to null makes the next fetchOrders go to the network, whatever offset it
         * is given.
         */
        override fun reset() {
            setTotalCount(0)
            setCurrentOffset(0)
            orderCache.clear()
            orders.value = null
        }
    }

    /**
     * Returns a cold flow, so the request runs only when the flow is collected, and it runs again
     * on each collection. Only the log line runs at call time.
     */
    suspend fun fetchOrders(
        offset: Int = 0,
    ): Flow<Resource<List<Order>>> {
        Timber.d("====> OrderRepository fetchOrders offset=$offset")
        return flow {
            val cachedOrders = orders.value
            // A cache hit emits the whole accumulated list, not only the page at offset. With
            // currentOffset 20, fetchOrders(0) emits all loaded items with no loading state, while
            // fetchOrders(40) goes to the network.
            if (cachedOrders != null && offset <= currentOffset) {
                emit(Resource(data = cachedOrders, isLoading = false, isComplete = true))
                return@flow
            }
            emit(Resource(isLoading = true))
            val result = safeApiCall(Dispatchers.IO) {
                // The page size 20 must match the step used by fetchNextOrders, or pages would
                // overlap or leave gaps.
                ApiClient.api.getOrders(limit = 20, offset = offset)
            }
            when (result) {
                is Result2.Success -> {
                    val apiOrdersRes = result.data
                    totalCount = apiOrdersRes.count
                    val ordersList = apiOrdersRes.map()
                    // currentOffset is updated before the check below, so the check tests the
                    // offset just loaded.
                    currentOffset = offset

                    val combinedOrders = mutableListOf<Order>()
                    // Offset 0 replaces the list, which acts as a refresh. A positive offset
                    // appends the page to whatever is already loaded.
                    if (currentOffset > 0) {
                        orders.value?.let { combinedOrders.addAll(it) }
                    }
                    combinedOrders.addAll(ordersList)
                    orders.value = combinedOrders

                    latestOrders.value = ordersList

                    // Emits only the new page. Collectors that need the full list read ordersFlow.
                    emit(
                        Resource(
                            data = ordersList,
                            isLoading = false,
                            isComplete = true
                        )
                    )
                }
                is Result2.Error -> {
                    // The Result2.Error inside the resource is changed in place below, so the
                    // emitted resource carries the rewritten message and field errors.
                    val errorResource = Resource<List<Order>>(error = result, isLoading = false, isComplete = true)
                    errorResource.error?.let {
                        val ex: Exception
                        var errorMessage: String = ""
                        // Three cases: network failure, unknown failure, and a backend HTTP error.
                        // If App.getInstance() returns null, the message stays an empty string.
                        if (it.isNetworkError) {
                            Timber.d("====> isNetworkError")
                            App.getInstance()?.getString(StringResources.networkErrorMessage)?.let { e -> errorMessage = e }
                            it.error = errorMessage
                            ex = NetworkErrorException("dataType:${List::class.java.typeName} -- errorMessage:${it.error}")
                        } else if (it.isUnknownError) {
                            Timber.d("====> isUnknownError")
                            App.getInstance()?.getString(StringResources.unknownErrorMessage)?.let { e -> errorMessage = e }
                            it.error = errorMessage
                            ex = UnknownErrorException("dataType:${List::class.java.typeName} -- errorMessage:${it.error}")
                        } else {
                            Timber.d("====> ${it.code} ${it.message}")
                            // On 401 the error is marked as an invalid token and MemberRepository
                            // is notified. The session is cleared only if the user is still logged
                            // in, so repeated 401s do not clear it twice.
                            if (it.code == 401) {
                                it.isInvalidToken = true
                                MemberRepository.notifyInvalidToken()
                                if (SessionRepository.isLoggedIn()) {
                                    Timber.d("====> invalid token detected, clearing session")
                                    SessionRepository.clearSession()
                                }
                            }
                            // Evaluates to null when the response has no error body. Otherwise the
                            // body is parsed with gson.
                            val validationError = run {
                                val errBody = it.errorBody
                                var valError: ApiValidationError? = null
                                if (errBody != null) {
                                    valError = parseJson(gson, errBody, ApiGeneralError::class.java) as ApiValidationError?
                                }
                                valError
                            }

                            // The parsed message replaces the error text only when it is non-null,
                            // and the field errors are copied. Without a parsed body the generic
                            // unknown-error text is used.
                            validationError?.let { ve ->
                                ve.message?.let { err -> it.error = err }
                                it.errors = ve.errors
                            } ?: run {
                                it.error = App.getInstance()?.getString(StringResources.unknownErrorMessage) ?: ""
                            }

                            var errorDetails: String = ""
                            // Formats each field error as "[key, value]" and joins them with ", ".
                            // Entries a→x and b→y give "[a, x], [b, y]"; with no errors the
                            // details part stays empty.
                            it.errors?.let { err -> errorDetails = err.map {es -> "[${es.key}, ${es.value}]"}.joinToString() }
                            ex = BackendErrorException("dataType:${List::class.java.typeName} -- errorMessage:${it.error}, $errorDetails")
                        }

                        // The exception is only recorded, not thrown. The flow then emits the
                        // error resource and completes.
                        Firebase.crashlytics.recordException(ex)
                        Timber.d("====> result=$errorResource")
                        emit(errorResource)
                    }
                }
            }
        }
    }
    /**
     * A cached order is emitted at once with no loading state, and the network is never asked
     * again for that id until reset.
     */
    suspend fun fetchOrder(orderId: String): Flow<Resource<Order>> {
        Timber.d("=====> fetchOrder id=$orderId")
        return flow {
            orderCache[orderId]?.let {
                emit(Resource(data = it, isLoading = false, isComplete = true))
                return@flow
            }

            emit(Resource(isLoading = true))

            val result = safeApiCall(Dispatchers.IO) {
                ApiClient.api.getOrder(orderId)
            }
            when (result) {
                is Result2.Success -> {
                    val order = result.data.let(ApiOrder::map)
                    // Caching here means later calls for the same id, on any instance, return this
                    // object without a request.
                    orderCache[orderId] = order

                    emit(
                        Resource(
                            data = order,
                            isLoading = false,
                            isComplete = true
                        )
                    )
                }
                is Result2.Error -> {
                    // Same error handling as in fetchOrders; only the type name in the exception
                    // message differs.
                    val errorResource = Resource<Order>(error = result, isLoading = false, isComplete = true)
                    errorResource.error?.let {
                        val ex: Exception
                        var errorMessage: String = ""
                        if (it.isNetworkError) {
                            Timber.d("====> isNetworkError")
                            App.getInstance()?.getString(StringResources.networkErrorMessage)?.let { e -> errorMessage = e }
                            it.error = errorMessage
                            ex = NetworkErrorException("dataType:${Order::class.java.typeName} -- errorMessage:${it.error}")
                        } else if (it.isUnknownError) {
                            Timber.d("====> isUnknownError")
                            App.getInstance()?.getString(StringResources.unknownErrorMessage)?.let { e -> errorMessage = e }
                            it.error = errorMessage
                            ex = UnknownErrorException("dataType:${Order::class.java.typeName} -- errorMessage:${it.error}")
                        } else {
                            Timber.d("====> ${it.code} ${it.message}")
                            if (it.code == 401) {
                                it.isInvalidToken = true
                                MemberRepository.notifyInvalidToken()
                                if (SessionRepository.isLoggedIn()) {
                                    Timber.d("====> invalid token detected, clearing session")
                                    SessionRepository.clearSession()
                                }
                            }
                            val validationError = run {
                                val errBody = it.errorBody
                                var valError: ApiValidationError? = null
                                if (errBody != null) {
                                    valError = parseJson(gson, errBody, ApiGeneralError::class.java) as ApiValidationError?
                                }
                                valError
                            }

                            validationError?.let { ve ->
                                ve.message?.let { err -> it.error = err }
                                it.errors = ve.errors
                            } ?: run {
                                it.error = App.getInstance()?.getString(StringResources.unknownErrorMessage) ?: ""
                            }

                            var errorDetails: String = ""
                            it.errors?.let { err -> errorDetails = err.map {es -> "[${es.key}, ${es.value}]"}.joinToString() }
                            ex = BackendErrorException("dataType:${Order::class.java.typeName} -- errorMessage:${it.error}, $errorDetails")
                        }

                        Firebase.crashlytics.recordException(ex)
                        Timber.d("====> result=$errorResource")
                        emit(errorResource)
                    }
                }
            }
        }
    }
    /**
     * A null id loads the latest order after the given delay. When an id is given, delayMillis is
     * ignored.
     */
    suspend fun fetchOrderOrLast(orderId: String?, delayMillis: Long): Flow<Resource<Order>> {
        return if (orderId == null) {
            fetchLastOrder(delayMillis)
        } else {
            fetchOrder(orderId)
        }
    }

    /**
     * Asks for the page after the last loaded one. After pages at 0 and 20 this requests offset
     * 40, which is past currentOffset and so goes to the network.
     */
    suspend fun fetchNextOrders(): Flow<Resource<List<Order>>> {
        return fetchOrders(offset = currentOffset + 20)
    }

    /**
     * Compares the number of loaded orders with the backend total. With 40 loaded and a count of
     * 45 it returns true; before any load, both values are 0 and it returns false.
     */
    fun hasMoreOrders(): Boolean {
        return (orders.value?.size ?: 0) < totalCount
    }

    /**
     * Emits loading first, waits delayMillis when it is positive, then makes up to three requests
     * 2000 ms apart. The result is one emission: the order, an error, or a resource with neither.
     */
    suspend fun fetchLastOrder(delayMillis: Long): Flow<Resource<Order>> {
        Timber.d("=====> fetchLastOrder with delay: $delayMillis")
        return flow {
            emit(Resource(isLoading = true))

            if (delayMillis > 0) {
                delay(delayMillis)
            }

            var lastError: Result2.Error? = null
            var finalOrder: Order? = null
            val maxRetries = 3
            val baseDelay = 2000L

            // Each exit sets finalOrder, lastError or neither; the code after the loop picks what
            // to emit from those two values.
            for (attempt in 0 until maxRetries) {
                val result = safeApiCall(Dispatchers.IO) {
                    // Requests with limit 30 and takes the response body as a single ApiOrder.
                    ApiClient.api.getLastOrder(limit = 30)
                }

                when (result) {
                    is Result2.Success -> {
                        val response = result.data as Response<ApiOrder>?
                        if (response == null) {
                            Timber.e("=====> fetchLastOrder: safeApiCall returned Success but with null Response data.")
                            lastError = Result2.Error(
                                isUnknownError = true,
                                error = "safeApiCall returned null Response data on success"
                            )
                            // A null response is not retried and ends as an unknown error.
                            break // Broken response structure, no retry
                        }

                        val responseBody = response.body()
                        if (responseBody != null) {
                            Timber.d("=====> fetchLastOrder received Success with body")
                            finalOrder = responseBody.map()
                            // Caches the order under its id, so a later fetchOrder with that id is
                            // served without a request.
                            orderCache[finalOrder.id.toString()] = finalOrder
                            lastError = null
                            break
                        } else {
                            // A success without a body is treated as "not found" and retried. If
                            // the last attempt also has no body, both results stay null and the
                            // empty resource is emitted.
                            Timber.w("=====> fetchLastOrder received Success without body (HTTP ${response.code()}). Treating as 'not found'.")

                            finalOrder = null
                            lastError = null

                            if (attempt < maxRetries - 1) {
                                // Fall through to retry logic
                            } else {
                                break // Last retry, give up without data
                            }
                        }
                    }
                    is Result2.Error -> {
                        // The latest error is kept so that the final attempt, or the first error
                        // that cannot be retried, decides what is reported.
                        lastError = result
                        Timber.e("=====> fetchLastOrder received error from safeApiCall: ${result.code} - ${result.error}")
                        if (attempt == maxRetries - 1) {
                            break // Last retry, give up with the error
                        }

                        // Only 404 and network errors are retried; any other code, including 401,
                        // stops the loop at once.
                        if (result.code == 404 || result.isNetworkError) { // Retry on 404 or network error
                            // Fall through to retry logic
                        } else {
                            break // Don't retry other errors
                        }
                    }
                    is Result2.Success -> {
                        // Not reached: the first branch already takes every Success
                        Timber.e("=====> fetchLastOrder Success with unexpected data type: ${result.data?.javaClass?.name}")
                        lastError = Result2.Error(
                            isUnknownError = true,
                            error = "Unexpected data type from API"
                        )
                        break
                    }
                }

                // Retry Logic
                if (attempt + 1 >= maxRetries) {
                    break
                }

                // At most two pauses happen, so the worst case is delayMillis plus 4000 ms plus
                // three request times before anything after the loading state is emitted.
                Timber.d("=====> fetchLastOrder retry attempt ${attempt + 1}/$maxRetries after ${baseDelay}ms")
                delay(baseDelay)
            }

            // Logic after loop
            if (finalOrder != null) {
                // A found order wins even though an earlier attempt may have failed, because
                // lastError is reset on success.
                emit(Resource(data = finalOrder, isLoading = false, isComplete = true))
            } else if (lastError != null) {
                // An error occurred and all retries failed or it was a non-retryable error.
                val errorResource = Resource<Order>(error = lastError, isLoading = false, isComplete = true)
                // Same mapping as in fetchOrder, applied to whichever error ended the loop,
                // including the synthetic unknown errors made above.
                errorResource.error?.let {
                    val ex: Exception
                    var errorMessage: String = ""
                    if (it.isNetworkError) {
                        Timber.d("====> isNetworkError")
                        App.getInstance()?.getString(StringResources.networkErrorMessage)
                            ?.let { e -> errorMessage = e }
                        it.error = errorMessage
                        ex =
                            NetworkErrorException("dataType:${Order::class.java.typeName} -- errorMessage:${it.error}")
                    } else if (it.isUnknownError) {
                        Timber.d("====> isUnknownError")
                        App.getInstance()?.getString(StringResources.unknownErrorMessage)
                            ?.let { e -> errorMessage = e }
                        it.error = errorMessage
                        ex =
                            UnknownErrorException("dataType:${Order::class.java.typeName} -- errorMessage:${it.error}")
                    } else {
                        Timber.d("====> ${it.code} ${it.message}")
                        if (it.code == 401) {
                            it.isInvalidToken = true
                            MemberRepository.notifyInvalidToken()
                            if (SessionRepository.isLoggedIn()) {
                                Timber.d("====> invalid token detected, clearing session")
                                SessionRepository.clearSession()
                            }
                        }
                        val validationError =
                            run {
                                val errBody = it.errorBody
                                var valError: ApiValidationError? = null
                                if (errBody != null) {
                                    valError = parseJson(
                                        gson,
                                        errBody,
                                        ApiGeneralError::class.java
                                    ) as ApiValidationError?
                                }
                                valError
                            }

                        validationError?.let { ve ->
                            ve.message?.let { err -> it.error = err }
                            it.errors = ve.errors
                        } ?: run {
                            it.error = App.getInstance()?.getString(StringResources.unknownErrorMessage) ?: ""
                        }

                        var errorDetails: String = ""
                        it.errors?.let { err ->
                            errorDetails = err.map { es -> "[${es.key}, ${es.value}]" }.joinToString()
                        }
                        ex =
                            BackendErrorException("dataType:${Order::class.java.typeName} -- errorMessage:${it.error}, $errorDetails")
                    }

                    Firebase.crashlytics.recordException(ex)
                    Timber.d("====> result=$errorResource")
                    emit(errorResource)
                }
            } else {
                // No order and no error, e.g. a success response without a body
                emit(Resource(data = null, error = null, isLoading = false, isComplete = true))
            }
        }
    }
}
