/*
 * Caches product lists in memory and wraps four list API calls (fetch all lists, fetch one list,
 * add a product, remove a product) as cold flows of Resource values. Each flow first emits a
 * loading Resource, runs its request through safeApiCall on Dispatchers.IO, and then emits one
 * completed Resource. On success, fetchFavorites replaces the whole cache, while the per-list
 * calls pass the returned list and its listId to replaceProductList to update the cache. Observers
 * read the cache through productLists. On failure, each call fills in a user-facing message,
 * reports a typed exception to Crashlytics, and on HTTP 401 marks the token invalid and clears any
 * active session.
 */
package app.operation

import com.renravia.labellevie.App
import com.renravia.labellevie.data.BackendErrorException
import com.renravia.labellevie.data.NetworkErrorException
import com.renravia.labellevie.data.UnknownErrorException
import com.renravia.labellevie.data.models.request.AddProductToProductListBody
import com.renravia.labellevie.data.models.response.ApiGeneralError
import com.renravia.labellevie.data.models.response.ApiProductList
import com.renravia.labellevie.data.models.response.ApiValidationError
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.data.repositories.SessionRepository
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import app.resources2.StringResources
import app.util.parseJson
import app.util.replaceProductList
import app.util.Result2
import app.util.safeApiCall
import app.data.json.gson
import api.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import timber.log.Timber

/**
 * Takes no constructor arguments and holds its own cache, so callers that must see the same lists
 * have to share one instance.
 */
class ProductListRepository {
    /**
     * A null value means nothing has been loaded yet or the cache was cleared; a loaded but empty
     * result is an empty list, not null.
     */
    private val state = MutableStateFlow<List<ApiProductList>?>(null)

    /**
     * Exposed as a plain Flow; the state flow replays its current value, so a new collector gets
     * null first until a fetch succeeds.
     */
    fun productLists(): Flow<List<ApiProductList>?> = state
    
    /**
     * The flow is cold, so the request runs only when the flow is collected and runs again on
     * every new collection.
     */
    suspend fun addProductToList(productId: String, listId: String): Flow<Resource<Any?>> = flow {
        emit(Resource(isLoading = true))
        
        // toLong throws NumberFormatException for an id such as "abc". The loading Resource has
        // already been emitted by then, and the collector receives that exception.
        val body = AddProductToProductListBody(productId = productId.toLong())
        // The request runs on the IO dispatcher. Its outcome comes back as a Result2 that is
        // either Error or Success, and the when below covers both.
        val result = safeApiCall(Dispatchers.IO) {
            ApiClient.api.addProductToProductList(listId, body)
        }
        when (result) {
            is Result2.Error -> {
                // The Result2.Error itself is stored in the Resource, and its fields are set in
                // the branches below, so the emitted Resource carries the final message.
                // isComplete marks this as the last emission.
                val r = Resource<Any?>(error = result, isLoading = false, isComplete = true)
                // Used only to label the exception messages sent to Crashlytics.
                val dataType = ApiProductList::class.java
                // The checks run in order: a network error wins over an unknown error, and the
                // HTTP path runs only when neither flag is set.
                val e = when {
                    r.error?.isNetworkError == true -> {
                        Timber.d("====> isNetworkError")
                        // If App.getInstance() returns null, the message falls back to an empty
                        // string.
                        r.error?.error = App.getInstance()?.getString(StringResources.networkError) ?: ""
                        NetworkErrorException("dataType:${dataType.typeName} -- errorMessage:${r.error?.error}")
                    }
                    
                    r.error?.isUnknownError == true -> {
                        Timber.d("====> isUnknownError")
                        r.error?.error = App.getInstance()?.getString(StringResources.unknownError) ?: ""
                        UnknownErrorException("dataType:${dataType.typeName} -- errorMessage:${r.error?.error}")
                    }
                    
                    else -> {
                        val httpCode: Int? = r.error?.code
                        val httpMessage: String? = r.error?.message
                        
                        Timber.d("====> $httpCode $httpMessage")
                        // On a 401, the error is flagged and MemberRepository is notified. The
                        // session is cleared only if one exists, so repeated 401s don't clear it
                        // twice.
                        r.error?.let { error ->
                            if (error.code == 401) {
                                error.isInvalidToken = true
                                MemberRepository.notifyInvalidToken()
                                val sessionRepo = SessionRepository
                                if (sessionRepo.hasSession()) {
                                    Timber.d("====> invalid token detected, clearing session")
                                    sessionRepo.clearSession()
                                }
                            }
                        }
                        // Parsing runs only when an error body is present; a null errorBody leaves
                        // apiGeneralError null.
                        val apiGeneralError: ApiValidationError? = r.error?.errorBody?.let {
                            parseJson(gson, it, ApiGeneralError::class.java) as ApiValidationError?
                        }

                        // A non-null server message replaces the error text. The errors field is
                        // copied even when it is null, and with no parsed body the generic
                        // unknown-error text is used.
                        if (apiGeneralError != null) {
                            apiGeneralError.message?.let { r.error?.error = it }
                            r.error?.errors = apiGeneralError.errors
                        } else {
                            r.error?.error = App.getInstance()?.getString(StringResources.unknownError) ?: ""
                        }

                        // Each entry becomes "[key, value]", and entries are joined with ", ". For
                        // example, name→required and qty→min 1 give "[name, required], [qty, min
                        // 1]". Null errors give "".
                        val errorsString =
                            r.error?.errors?.map { (key, value) -> "[$key, $value]" }
                                ?.joinToString() ?: ""
                        BackendErrorException("dataType:${dataType.typeName} -- errorMessage:${r.error?.error}, $errorsString")
                    }
                }
                // The exception is only recorded and never thrown; the collector learns of the
                // failure only through the emitted Resource.
                Firebase.crashlytics.recordException(e)
                Timber.d("====> result=$r")
                emit(r)
            }
            
            is Result2.Success -> {
                // This wrapper carries no data; the updated list is read from state, so the list
                // returned by the server is merged into state under listId before it is emitted.
                state.replaceProductList(listId, result.data)
                emit(Resource(isLoading = false, isComplete = true))
            }
        }
    }
    
    /**
     * Collectors of productLists receive null. A request already in flight is not cancelled, so
     * its success later fills the cache again.
     */
    fun clearCache() {
        state.value = null
    }
    
    /**
     * Unlike the per-list calls, a success here replaces the whole cache and also emits the lists
     * as the Resource data.
     */
    suspend fun fetchFavorites(): Flow<Resource<Any?>> = flow {
        emit(Resource(isLoading = true))
        
        val result = safeApiCall(Dispatchers.IO) {
            ApiClient.api.fetchProductLists()
        }
        when (result) {
            is Result2.Error -> {
                val r = Resource<Any?>(error = result, isLoading = false, isComplete = true)
                // The raw List class has no element type, so the exception label reads
                // java.util.List.
                val dataType = List::class.java
                // The error handling is the same as in addProductToList; only the dataType label
                // differs.
                val e = when {
                    r.error?.isNetworkError == true -> {
                        Timber.d("====> isNetworkError")
                        r.error?.error = App.getInstance()?.getString(StringResources.networkError) ?: ""
                        NetworkErrorException("dataType:${dataType.typeName} -- errorMessage:${r.error?.error}")
                    }
                    
                    r.error?.isUnknownError == true -> {
                        Timber.d("====> isUnknownError")
                        r.error?.error = App.getInstance()?.getString(StringResources.unknownError) ?: ""
                        UnknownErrorException("dataType:${dataType.typeName} -- errorMessage:${r.error?.error}")
                    }
                    
                    else -> {
                        val httpCode: Int? = r.error?.code
                        val httpMessage: String? = r.error?.message
                        
                        Timber.d("====> $httpCode $httpMessage")
                        r.error?.let { error ->
                            if (error.code == 401) {
                                error.isInvalidToken = true
                                MemberRepository.notifyInvalidToken()
                                val sessionRepo = SessionRepository
                                if (sessionRepo.hasSession()) {
                                    Timber.d("====> invalid token detected, clearing session")
                                    sessionRepo.clearSession()
                                }
                            }
                        }
                        val apiGeneralError: ApiValidationError? = r.error?.errorBody?.let {
                            parseJson(gson, it, ApiGeneralError::class.java) as ApiValidationError?
                        }

                        if (apiGeneralError != null) {
                            apiGeneralError.message?.let { r.error?.error = it }
                            r.error?.errors = apiGeneralError.errors
                        } else {
                            r.error?.error = App.getInstance()?.getString(StringResources.unknownError) ?: ""
                        }

                        val errorsString =
                            r.error?.errors?.map { (key, value) -> "[$key, $value]" }
                                ?.joinToString() ?: ""
                        BackendErrorException("dataType:${dataType.typeName} -- errorMessage:${r.error?.error}, $errorsString")
                    }
                }
                Firebase.crashlytics.recordException(e)
                Timber.d("====> result=$r")
                emit(r)
            }
            
            is Result2.Success -> {
                // The cache is updated before the completed Resource is emitted, so a UI that
                // reacts to completion already sees the new lists through productLists.
                state.value = result.data
                emit(Resource(data = result.data, isLoading = false, isComplete = true))
            }
        }
    }
    
    /**
     * Fetches a single list. Its result reaches callers only through the cache, and the completed
     * Resource carries no data.
     */
    suspend fun getProductsOfList(listId: String): Flow<Resource<Any?>> = flow {
        emit(Resource(isLoading = true))
        
        val result = safeApiCall(Dispatchers.IO) {
            ApiClient.api.fetchProductList(listId)
        }
        when (result) {
            is Result2.Error -> {
                val r = Resource<Any?>(error = result, isLoading = false, isComplete = true)
                // Labels errors with ApiProductList, the same type used by the add and remove
                // calls.
                val dataType = ApiProductList::class.java
                // Classification, 401 handling and message filling match the other calls in this
                // class.
                val e = when {
                    r.error?.isNetworkError == true -> {
                        Timber.d("====> isNetworkError")
                        r.error?.error = App.getInstance()?.getString(StringResources.networkError) ?: ""
                        NetworkErrorException("dataType:${dataType.typeName} -- errorMessage:${r.error?.error}")
                    }
                    
                    r.error?.isUnknownError == true -> {
                        Timber.d("====> isUnknownError")
                        r.error?.error = App.getInstance()?.getString(StringResources.unknownError) ?: ""
                        UnknownErrorException("dataType:${dataType.typeName} -- errorMessage:${r.error?.error}")
                    }
                    
                    else -> {
                        val httpCode: Int? = r.error?.code
                        val httpMessage: String? = r.error?.message
                        
                        Timber.d("====> $httpCode $httpMessage")
                        r.error?.let { error ->
                            if (error.code == 401) {
                                error.isInvalidToken = true
                                MemberRepository.notifyInvalidToken()
                                val sessionRepo = SessionRepository
                                if (sessionRepo.hasSession()) {
                                    Timber.d("====> invalid token detected, clearing session")
                                    sessionRepo.clearSession()
                                }
                            }
                        }
                        // A missing error body leaves apiGeneralError null, so the unknown-error
                        // text is used.
                        val apiGeneralError: ApiValidationError? = r.error?.errorBody?.let {
                            parseJson(gson, it, ApiGeneralError::class.java) as ApiValidationError?
                        }

                        if (apiGeneralError != null) {
                            apiGeneralError.message?.let { r.error?.error = it }
                            r.error?.errors = apiGeneralError.errors
                        } else {
                            r.error?.error = App.getInstance()?.getString(StringResources.unknownError) ?: ""
                        }

                        val errorsString =
                            r.error?.errors?.map { (key, value) -> "[$key, $value]" }
                                ?.joinToString() ?: ""
                        BackendErrorException("dataType:${dataType.typeName} -- errorMessage:${r.error?.error}, $errorsString")
                    }
                }
                Firebase.crashlytics.recordException(e)
                Timber.d("====> result=$r")
                emit(r)
            }
            
            is Result2.Success -> {
                // The fetched list and its listId are passed to replaceProductList; the whole
                // cache is not replaced as in fetchFavorites.
                state.replaceProductList(listId, result.data)
                emit(Resource(isLoading = false, isComplete = true))
            }
        }
    }
    
    /**
     * The productId is passed on as a String, whereas addProductToList converts it to a Long for
     * the request body.
     */
    suspend fun removeProductFromList(productId: String, listId: String): Flow<Resource<Any?>> =
        flow {
            emit(Resource(isLoading = true))
            
            // The listId and productId go straight into the request, with no conversion that could
            // throw before the call.
            val result = safeApiCall(Dispatchers.IO) {
                ApiClient.api.removeProductFromProductList(listId, productId)
            }
            when (result) {
                is Result2.Error -> {
                    val r = Resource<Any?>(error = result, isLoading = false, isComplete = true)
                    // Errors from removal are labeled with ApiProductList, like the other per-list
                    // calls.
                    val dataType = ApiProductList::class.java
                    val e = when {
                        r.error?.isNetworkError == true -> {
                            Timber.d("====> isNetworkError")
                            r.error?.error =
                                App.getInstance()?.getString(StringResources.networkError) ?: ""
                            NetworkErrorException("dataType:${dataType.typeName} -- errorMessage:${r.error?.error}")
                        }
                        
                        r.error?.isUnknownError == true -> {
                            Timber.d("====> isUnknownError")
                            r.error?.error =
                                App.getInstance()?.getString(StringResources.unknownError) ?: ""
                            UnknownErrorException("dataType:${dataType.typeName} -- errorMessage:${r.error?.error}")
                        }
                        
                        else -> {
                            val httpCode: Int? = r.error?.code
                            val httpMessage: String? = r.error?.message
                            
                            Timber.d("====> $httpCode $httpMessage")
                            // A 401 here flags the token, notifies MemberRepository and clears any
                            // session, as in the other calls.
                            r.error?.let { error ->
                                if (error.code == 401) {
                                    error.isInvalidToken = true
                                    MemberRepository.notifyInvalidToken()
                                    val sessionRepo = SessionRepository
                                    if (sessionRepo.hasSession()) {
                                        Timber.d("====> invalid token detected, clearing session")
                                        sessionRepo.clearSession()
                                    }
                                }
                            }
                            val apiGeneralError: ApiValidationError? = r.error?.errorBody?.let {
                                parseJson(
                                    gson,
                                    it,
                                    ApiGeneralError::class.java
                                ) as ApiValidationError?
                            }

                            if (apiGeneralError != null) {
                                apiGeneralError.message?.let { r.error?.error = it }
                                r.error?.errors = apiGeneralError.errors
                            } else {
                                r.error?.error =
                                    App.getInstance()?.getString(StringResources.unknownError) ?: ""
                            }

                            // For example, a single entry productId→not in list gives "[productId,
                            // not in list]".
                            val errorsString =
                                r.error?.errors?.map { (key, value) -> "[$key, $value]" }
                                    ?.joinToString() ?: ""
                            BackendErrorException("dataType:${dataType.typeName} -- errorMessage:${r.error?.error}, $errorsString")
                        }
                    }
                    // As elsewhere, the exception is only reported to Crashlytics, and the
                    // collector receives the error Resource.
                    Firebase.crashlytics.recordException(e)
                    Timber.d("====> result=$r")
                    emit(r)
                }
                
                is Result2.Success -> {
                    // As in addProductToList, the wrapper carries no data, and state is merged
                    // before it is emitted.
                    state.replaceProductList(listId, result.data)
                    emit(Resource(isLoading = false, isComplete = true))
                }
            }
        }
}
