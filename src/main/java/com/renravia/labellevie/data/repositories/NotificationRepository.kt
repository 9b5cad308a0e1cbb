/*
 * Pages notifications from the API ten at a time and keeps the accumulated list in
 * companion-object state that every instance of the repository shares. fetchNotifications returns
 * a cold flow that either replays the cached list, or emits a loading Resource, calls the API and
 * then emits either the mapped page or an error with user-facing text. On success the page is
 * appended to the shared list, or replaces it at offset zero, while latestPage carries only the
 * newest page. loadNextPage takes its offset from the last stored one, and reset() clears the list
 * and offset so the next fetch goes to the network.
 */
package com.renravia.labellevie.data.repositories

import app.data.json.gson
import api.ApiClient
import app.operation.Resource
import app.resources2.StringResources
import app.util.parseJson
import app.util.Result2
import app.util.safeApiCall
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.renravia.labellevie.App
import com.renravia.labellevie.data.BackendErrorException
import com.renravia.labellevie.data.NetworkErrorException
import com.renravia.labellevie.data.UnknownErrorException
import com.renravia.labellevie.data.models.response.ApiGeneralError
import com.renravia.labellevie.data.models.response.ApiValidationError
import com.renravia.labellevie.data.models.response.map
import com.renravia.labellevie.domain.entities.Notification
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import timber.log.Timber

/**
 * Repository for notification operations.
 */
class NotificationRepository : BaseRepository() {

    /**
     * Loads the next page of notifications.
     *
     * @return Flow emitting the loading state and the notifications.
     */
    suspend fun loadNextPage() = fetchNotifications(offset + 10)

    /**
     * Fetches a page of notifications from the remote data source.
     *
     * Returns cached results if the requested page has already been loaded.
     *
     * @param offset Starting offset for pagination.
     * @return Flow emitting the loading state and the notifications.
     */
    suspend fun fetchNotifications(offset: Int = 0): Flow<Resource<List<Notification>>> {
        Timber.d("====> NotificationRepository fetchNotifications offset=$offset")
        val biffOffset = offset
        return flow<Resource<List<Notification>>> {
            // Any requested offset at or below the last loaded one replays the whole accumulated
            // list, not just that page; for example, with pages 0 and 10 loaded, a request for
            // offset 0 emits all 20 items and makes no API call, so a fresh first page needs
            // reset() beforehand.
            notifications.value?.takeIf { biffOffset <= Companion.offset }?.also {
                emit(Resource(it, isLoading = false, isComplete = true))
                return@flow
            }
            // The loading state is emitted only when the request actually goes to the network.
            emit(Resource(isLoading = true))
            // safeApiCall runs the request on Dispatchers.IO and wraps the outcome in a Result2.
            val apiResult = safeApiCall(dispatcher = Dispatchers.IO) {
                ApiClient.api.getNotifications(
                    limit = 10,
                    offset = biffOffset,
                )
            }

            when (apiResult) {
                is Result2.Error -> {
                    // The error Resource is marked complete and not loading, so collectors see the
                    // request as finished.
                    val result = Resource<List<Notification>>(error = apiResult, isLoading = false, isComplete = true)
                    val customError = result.error
                    // The branch chosen decides which exception type is recorded to Crashlytics,
                    // and each branch also rewrites the user-facing error text, falling back to an
                    // empty string when no App instance exists.
                    val t: Exception =
                        if (customError != null && customError.isNetworkError) {
                            Timber.d("====> isNetworkError")
                            result.error?.apply {
                                error = App.getInstance()?.getString(StringResources.network_error_something_wrong) ?: ""
                            }
                            NetworkErrorException("dataType:${List::class.java.typeName} -- errorMessage:${result.error?.error}")
                        } else if (customError != null && customError.isUnknownError) {
                            Timber.d("====> isUnknownError")
                            result.error?.apply {
                                error = App.getInstance()?.getString(StringResources.unknown_error) ?: ""
                            }
                            UnknownErrorException("dataType:${List::class.java.typeName} -- errorMessage:${result.error?.error}")
                        } else {
                            Timber.d("====> ${customError?.code} ${customError?.message}")
                            // A 401 marks the token as invalid, clears the member data and ends the session; the error is still emitted
                            if (customError?.code == 401) {
                                customError.isInvalidToken = true
                                MemberRepository.clearCache()
                                if (SessionRepository.isLoggedIn()) {
                                    Timber.d("====> invalid token detected, clearing session")
                                    SessionRepository.clearSession()
                                }
                            }
                            // The error body is parsed as ApiGeneralError and then cast to
                            // ApiValidationError; a missing body skips parsing and leaves this
                            // null.
                            val validationError: ApiValidationError? =
                                customError?.errorBody?.let {
                                    parseJson(
                                        gson, it, ApiGeneralError::class.java
                                    ) as ApiValidationError?
                                }
                            // The backend message replaces the error text only when present;
                            // without a parsable body the generic unknown_error text is used
                            // instead.
                            if (validationError != null) {
                                validationError.message?.let { customError?.error = it }
                                customError?.errors = validationError.errors
                            } else {
                                customError?.apply {
                                    error = App.getInstance()?.getString(StringResources.unknown_error) ?: ""
                                }
                            }
                            // Field errors become pairs such as "[email, required], [name, too
                            // long]" appended to the exception message, or an empty string when
                            // there are none.
                            val errorMessage =
                                customError?.errors?.map { "[${it.key}, ${it.value}]" }
                                    ?.joinToString() ?: ""
                            BackendErrorException("dataType:${List::class.java.typeName} -- errorMessage:${result.error?.error}, $errorMessage")
                        }
                    // Record the exception
                    Firebase.crashlytics.recordException(t)
                    Timber.d("====> result=$result")
                    emit(result)
                }

                is Result2.Success -> {
                    val notificationsPage = apiResult.data

                    // totalCount holds the server-reported count, not the size of the list held
                    // here.
                    totalCount = notificationsPage.count
                    val notifications: List<Notification> = notificationsPage.map()
                    // The offset is stored before the list is built, so the check below sees the
                    // offset of the page just loaded.
                    Companion.offset = biffOffset

                    // At offset 0 the list is replaced; after a 10-item first page, loading offset
                    // 10 yields 10 old plus 10 new items.
                    Companion.notifications.value = mutableListOf<Notification>().apply {
                        if (Companion.offset > 0) {
                            Companion.notifications.value?.let { this.addAll(it) }
                        }
                        this.addAll(notifications)
                    }
                    // latestPage holds only the page just fetched, never the accumulated list.
                    latestPage.value = notifications
                    emit(Resource(notifications, isLoading = false, isComplete = true))
                }
            }
        }
    }

    /**
     * Always reports false; nothing here tracks an ongoing sync.
     */
    fun isSyncing(): Boolean = false

    /** Holds the notification list, pagination state and latest page data. */
    companion object : BaseRepository.InternalRepositoryState() {
        var totalCount: Int = 0
        val notifications: MutableStateFlow<List<Notification>?> = MutableStateFlow(null)
        val latestPage: MutableStateFlow<List<Notification>?> = MutableStateFlow(null)
        val latestPageFlow: StateFlow<List<Notification>?> = latestPage.asStateFlow()
        /**
         * Offset of the last successfully loaded page; loadNextPage adds 10 to it, and failed
         * requests leave it unchanged.
         */
        var offset: Int = 0

        /** Clears the notification list and the pagination state. */
        override fun reset() {
            // latestPage is not cleared here, so its collectors keep the last page after a reset.
            totalCount = 0
            notifications.value = null
            offset = 0
        }
    }
}
