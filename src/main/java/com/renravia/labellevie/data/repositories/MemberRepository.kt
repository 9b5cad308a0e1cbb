/*
 * Manages the signed-in member's data: account updates, gift codes, godsons, alternates, password
 * reset and account deletion. Each public method logs, then returns a cold flow that wraps a
 * private request function in flowRequest; nothing reaches the server until the flow is collected.
 * The request functions call ApiClient.api, map responses to domain objects and write them into
 * StateFlows held by the companion object, so every MemberRepository instance shares one member,
 * one gift code list and one alternates list. deleteMember handles its own result: it clears
 * caches and the session on success, or builds a localized error, reports it to Crashlytics and
 * emits it. setAlternates clears product, collection and out-of-stock data whenever the alternates
 * list changes.
 */
package com.renravia.labellevie.data.repositories

import com.renravia.labellevie.App
import com.renravia.labellevie.data.BackendErrorException
import com.renravia.labellevie.data.NetworkErrorException
import com.renravia.labellevie.data.UnknownErrorException
import com.renravia.labellevie.data.models.response.ApiAlternate
import com.renravia.labellevie.data.models.response.ApiGeneralError
import com.renravia.labellevie.data.models.response.ApiValidationError
import com.renravia.labellevie.data.models.response.isEqual
import com.renravia.labellevie.domain.entities.Member
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.Firebase
import api.ApiClient
import app.cart.CartManager
import app.data.json.gson
import app.util.parseJson
import app.util.Result2
import app.util.safeApiCall
import app.resources2.StringResources
import app.operation.Resource
import com.renravia.labellevie.data.models.request.EmailBody
import com.renravia.labellevie.data.models.request.MemberUpdateBody
import com.renravia.labellevie.data.models.request.PasswordBody
import com.renravia.labellevie.data.models.request.ResetPasswordBody
import com.renravia.labellevie.data.models.response.map
import com.renravia.labellevie.domain.entities.GiftCode
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import timber.log.Timber

/**
 * repository class for managing data
 * related to the member/user
 */
class MemberRepository : PaymentRepositoryBase() {

    /**
     * The log line runs when this is called, but the update is sent only once a collector
     * subscribes to the returned flow.
     */
    suspend fun updateMemberIsReplaceAllowed(isReplaceAllowed: Boolean) =
        run {
            Timber.d("=====> updateMemberIsReplaceAllowed isReplaceAllowed=$isReplaceAllowed")
            flow {
                emitAll(flowRequest {
                    updateMemberIsReplaceAllowedRequest(
                        isReplaceAllowed = isReplaceAllowed,
                    )
                }
                )
            }
        }

    suspend fun updateMemberOneSignalPlayerId(playerId: String?, oneSignalId: String?) =
        run {
            Timber.d("=====> updateMemberOneSignalPlayerId playerId=$playerId oneSignalId=$oneSignalId")
            flow {
                emitAll(flowRequest { updateMemberOneSignalPlayerIdRequest(playerId, oneSignalId) })
            }
        }

    suspend fun updateMemberOptin(optinEmail: Boolean, optinSms: Boolean, optinPush: Boolean) =
        run {
            Timber.d("=====> updateMemberOptin optinEmail=$optinEmail, optinSms=$optinSms, optinPush=$optinPush")
            flow {
                emitAll(flowRequest { updateMemberOptinRequest(optinEmail, optinSms, optinPush) })
            }
        }

    suspend fun updateMemberOptinPushIfNeeded(isPushAccepted: Boolean) {
        Timber.d("=====> updateMemberOptinPushIfNeeded isPushAccepted=$isPushAccepted")
        // With no cached member nothing is sent. Example: cached optinPush=false and
        // isPushAccepted=true sends the cached email and SMS flags unchanged, with push set to
        // true.
        getMember()?.let { currentMember ->
            if (currentMember.optinPush != isPushAccepted) {
                Timber.d("=====> memberHasUpdatedHisPushSetting")
                // The empty collect is what starts the cold flow, so the request runs and this
                // call suspends until it ends.
                updateMemberOptin(currentMember.optinEmail, currentMember.optinSms, isPushAccepted)
                    .collect { }
            }
        }
    }

    suspend fun updatePassword(newPassword: String?, oldPassword: String?) =
        run {
            Timber.d("=====> updatePassword")
            flow {
                emitAll(flowRequest { updatePasswordRequest(newPassword, oldPassword) })
            }
        }

    suspend fun deleteMember() =
        run {
            Timber.d("=====> deleteMember")
            flow {
                // Collectors see a loading state first, then exactly one final success or error
                // resource.
                emit(Resource<Boolean>(isLoading = true))

                // safeApiCall runs the delete on Dispatchers.IO and returns either Result2.Success
                // or Result2.Error instead of throwing.
                when (val result = safeApiCall(Dispatchers.IO) { ApiClient.api.deleteMember() }) {
                    is Result2.Success -> {

                        // clear caches (reply on GC)
                        clearCache()
                        // Resets alternatesCache, which clearCache does not touch, so
                        // getAlternates returns null after deletion.
                        clearDefaultAlternateCache()
                        AddressRepository.clearCache()

                        // clear session data
                        SessionRepository.clearSession()

                        // A success carries true and is marked complete, so collectors can leave
                        // the account screens.
                        emit(Resource(true, isLoading = false, isComplete = true))
                    }
                    is Result2.Error -> {
                        // The error branches below set a readable message on this resource and
                        // choose an exception class for Crashlytics.
                        val resource = Resource<Boolean>(error = result, isLoading = false, isComplete = true)
                        var details = ""
                        val exception: Exception
                        if (resource.error?.isNetworkError == true) {
                            Timber.d("====> isNetworkError")
                            // The localized text becomes an empty string if no App instance is
                            // available.
                            resource.error?.message = App.getInstance()?.getString(StringResources.networkError) ?: ""
                            exception = NetworkErrorException(
                                "dataType:" + Boolean::class.javaObjectType.typeName + " -- errorMessage:" +
                                    resource.error?.message,
                            )
                        } else if (resource.error?.isUnknownError == true) {
                            Timber.d("====> isUnknownError")
                            resource.error?.message = App.getInstance()?.getString(StringResources.unknownError) ?: ""
                            exception = UnknownErrorException(
                                "dataType:" + Boolean::class.javaObjectType.typeName + " -- errorMessage:" +
                                    resource.error?.message,
                            )
                        } else {
                            val code = resource.error?.code
                            val statusMessage = resource.error?.message
                            Timber.d("====> $code $statusMessage")
                            // A 401 marks the token invalid and drops the cached member; the
                            // session is cleared only if one still exists.
                            if (resource.error?.code == 401) {
                                resource.error?.isInvalidToken = true
                                clearMemberCache()
                                if (SessionRepository.hasSession()) {
                                    Timber.d("====> invalid token detected, clearing session")
                                    SessionRepository.clearSession()
                                }
                            }
                            // the error body may carry a message and validation errors
                            val errorBody = resource.error?.errorBody?.let { stream ->
                                parseJson(
                                    gson,
                                    stream,
                                    ApiGeneralError::class.java,
                                ) as ApiValidationError?
                            }
                            // A message from the server body replaces the current one only when
                            // non-null, while its validation errors are always copied; without a
                            // parsable body the generic unknown-error text is used.
                            if (errorBody != null) {
                                errorBody.message?.let { message -> resource.error?.message = message }
                                resource.error?.errors = errorBody.errors
                            } else {
                                resource.error?.message =
                                    App.getInstance()?.getString(StringResources.unknownError) ?: ""
                            }
                            // Each validation entry becomes "[key, value]", joined by ", ".
                            // Example: errors {email=taken, phone=invalid} gives "[email, taken],
                            // [phone, invalid]".
                            resource.error?.errors?.let { errors ->
                                details = errors.map { (key, value) -> "[$key, $value]" }.joinToString()
                            }
                            // The message reads "dataType:java.lang.Boolean --
                            // errorMessage:<message>, <details>", with details empty when there
                            // are no validation errors.
                            exception = BackendErrorException(
                                "dataType:" + Boolean::class.javaObjectType.typeName + " -- errorMessage:" +
                                    resource.error?.message + ", " + details,
                            )
                        }
                        // The failure is logged to Crashlytics and then emitted as data, so the
                        // collector gets an error resource instead of an exception.
                        Firebase.crashlytics.recordException(exception)
                        Timber.d("====> result=$resource")
                        emit(resource)
                    }
                }
            }
        }

    /**
     * Loads alternates from the server through flowRequest; the result goes to the collector only
     * and is not written into alternatesState here.
     */
    suspend fun fetchDefaultAlternate() =
        run {
            Timber.d("=====> fetchDefaultAlternate")
            flow {
                emitAll(flowRequest {
                    val alternateKey: String? = null
                    if (alternateKey != null && alternateKey != "-1") {
                        ApiClient.api.getAlternates(null, alternateKey)
                    } else {
                        ApiClient.api.getAlternates()
                    }
                })
            }
        }

    /**
     * The default alternate, for the account screen.
     */
    suspend fun observeDefaultAlternate() = fetchDefaultAlternate()

    suspend fun fetchGiftCodes() =
        run {
            Timber.d("=====> fetchGiftCodes")
            flow {
                emitAll(flowRequest { fetchGiftCodesRequest() })
            }
        }

    suspend fun fetchGodsons() =
        run {
            Timber.d("=====> fetchGodsons")
            flow {
                emitAll(flowRequest { fetchGodsonsRequest() })
            }
        }

    /**
     * By default the cached member is returned with no network call; forceRefresh or
     * withAlternates makes it load from the server.
     */
    suspend fun fetchMember(forceRefresh: Boolean = false, withAlternates: Boolean = false) =
        run {
            Timber.d("=====> fetchMember")
            flow {
                emitAll(flowRequest { fetchMemberRequest(forceRefresh, withAlternates) })
            }
        }

    suspend fun resetPassword(newPassword: String?, uid: String?, token: String?) =
        run {
            Timber.d("=====> resetPassword uid=$uid")
            flow {
                emitAll(flowRequest { resetPasswordRequest(newPassword, uid, token) })
            }
        }

    suspend fun updateDefaultShippingAddress(addressId: String?) =
        run {
            Timber.d("=====> updateDefaultShippingAddress addressId=$addressId")
            flow {
                emitAll(flowRequest { updateDefaultShippingAddressRequest(addressId) })
            }
        }

    suspend fun updateEmail(email: String?, password: String?) =
        run {
            Timber.d("=====> updateEmail pEmail=$email")
            flow {
                emitAll(flowRequest { updateEmailRequest(email, password) })
            }
        }

    suspend fun updateMember(
        lastname: String?,
        firstname: String?,
        phone: String?,
        birthdate: String? = null,
        civility: Int? = null,
    ) =
        run {
            Timber.d("=====> updateMember pLastname=$lastname, pFirstname=$firstname, pPhone=$phone, birthdate=$birthdate, pCivility=$civility")
            flow {
                emitAll(flowRequest { updateMemberRequest(civility, lastname, firstname, phone, birthdate) })
            }
        }

    private suspend fun fetchMemberRequest(forceRefresh: Boolean, withAlternates: Boolean): Member {
        // A cached member is returned unless a refresh is asked for.
        val cached = getMember()
        // Example: forceRefresh=false, a cached member and withAlternates=false return the cache.
        // withAlternates=true always calls the server, even with a cached member.
        if (!forceRefresh && cached != null && !withAlternates) return cached
        val member = ApiClient.api.getMember().map()
        // Publishing to memberState updates memberFlow and initialState for every observer.
        memberState.value = member
        // The cart delivers to the member's default address until another one is picked.
        if (!AddressRepository.hasSelectedAddress()) AddressRepository.setSelectedAddress(member.defaultShippingAddress)
        // Alternates feed both stores: the plain cache read by getAlternates, and the state flow
        // whose changes reset product and collection caches.
        if (withAlternates) {
            val alternates = ApiClient.api.getAlternates()
            setAlternatesList(alternates)
            setAlternates(alternates)
        }
        return member
    }

    /**
     * Each partial update sends a MemberUpdateBody holding only the fields given by its caller,
     * and the member returned by the server replaces the cached one.
     */
    private suspend fun updateMemberWith(body: MemberUpdateBody): Member =
        ApiClient.api.updateMember(body).map().also { memberState.value = it }

    private suspend fun updateMemberIsReplaceAllowedRequest(isReplaceAllowed: Boolean) =
        updateMemberWith(MemberUpdateBody(isReplaceAllowed = isReplaceAllowed))

    private suspend fun updateMemberOneSignalPlayerIdRequest(playerId: String?, oneSignalId: String?) =
        updateMemberWith(MemberUpdateBody(onesignalPlayerId = playerId, onesignalId = oneSignalId))

    private suspend fun updateMemberOptinRequest(optinEmail: Boolean, optinSms: Boolean, optinPush: Boolean) =
        updateMemberWith(MemberUpdateBody(optinEmail = optinEmail, optinSms = optinSms, optinPush = optinPush))

    private suspend fun updateMemberRequest(civility: Int?, lastname: String?, firstname: String?, phone: String?, birthdate: String?) =
        updateMemberWith(MemberUpdateBody(civility = civility, lastname = lastname, firstname = firstname, phone = phone, birthdate = birthdate))

    private suspend fun updateDefaultShippingAddressRequest(addressId: String?) =
        updateMemberWith(MemberUpdateBody(defaultShippingAddress = addressId))

    /**
     * The password change response is mapped to a Member and replaces the cached member, as the
     * profile updates do.
     */
    private suspend fun updatePasswordRequest(newPassword: String?, oldPassword: String?) =
        ApiClient.api.updatePassword(PasswordBody(newPassword, oldPassword)).map().also { memberState.value = it }

    private suspend fun updateEmailRequest(email: String?, password: String?) =
        ApiClient.api.updateEmail(EmailBody(email, password)).map().also { memberState.value = it }

    /**
     * The reset response is returned as is and leaves memberState unchanged, since no member is
     * loaded for this call.
     */
    private suspend fun resetPasswordRequest(newPassword: String?, uid: String?, token: String?) =
        ApiClient.api.resetPassword(ResetPasswordBody(newPassword, uid, token))

    private suspend fun fetchGodsonsRequest() = ApiClient.api.getGodsons()

    /**
     * A gift code with a null code is kept with an empty string, and the mapped list is published
     * through giftCodesFlow.
     */
    private suspend fun fetchGiftCodesRequest(): List<GiftCode> =
        ApiClient.api.getGiftCodes().map { GiftCode(it.code ?: "", it.email) }.also { giftCodesState.value = it }

    /**
     * State lives in the companion object, so a new instance, like the one refresh creates, reads
     * and writes the same member and alternates.
     */
    companion object MemberRepositoryCompanion : PaymentRepositoryBase.BaseCompanion() {

        /**
         * Backing MutableState ValueHolder for the alternates we get from the backend
         */
        private val alternatesState = MutableStateFlow<List<ApiAlternate>?>(null)

        /**
         * Backing MutableState ValueHolder for the default alternate info
         */
        private val defaultAlternateState = MutableStateFlow<List<ApiAlternate>?>(null)

        /**
         * Only clearCache writes this flow, setting it back to null.
         */
        private val memberAlternatesState = MutableStateFlow<List<ApiAlternate>?>(null)
        /**
         * Single source of the member: getMember, getCurrentMember, currentMember, memberState,
         * memberFlow and initialState all read this flow.
         */
        private val memberState = MutableStateFlow<Member?>(null)
        /**
         * Filled only by fetchGiftCodesRequest; clearCache does not reset it.
         */
        private val giftCodesState = MutableStateFlow<List<GiftCode>?>(null)

        val giftCodesFlow: StateFlow<List<GiftCode>?> = giftCodesState.asStateFlow()

        /**
         * Public immutable getter flow for alternatesState
         */
        val alternatesFlow: StateFlow<List<ApiAlternate>?> = alternatesState.asStateFlow()

        /**
         * Kept private; callers read it through defaultAlternatesFlow.
         */
        private val defaultAlternateFlow = defaultAlternateState.asStateFlow()

        val memberAlternatesFlow = memberAlternatesState.asStateFlow()

        val memberFlow = memberState.asStateFlow()

        /**
         * Separate from alternatesState: written only by setAlternatesList and read by
         * getAlternates, so the two can differ, for example after clearDefaultAlternateCache.
         */
        private var alternatesCache: List<ApiAlternate>? = null

        /**
         * Keys come from alternatesState, not alternatesCache; alternates with a null key are
         * skipped, and no list gives an empty list.
         */
        val alternateKeys: List<String>
            get() = alternatesFlow.value?.mapNotNull { it.key } ?: emptyList()

        fun getAlternates(): List<ApiAlternate>? {
            return alternatesCache
        }

        val defaultAlternatesFlow: StateFlow<List<ApiAlternate>?>
            get() = defaultAlternateFlow

        /**
         * Returns the key of the first alternate whose filter is true, or null when there is no
         * list or no alternate matches.
         */
        fun getDefaultAlternateKey(): String? {
            alternatesFlow.value?.let {
                it.find { alternate -> alternate.filter == true }?.let { filtered ->
                    return filtered.key
                } ?: run {
                    return null
                }
            } ?: run {
                return null
            }
        }

        /**
         * getMember, getCurrentMember and currentMember return the same value with no network
         * call.
         */
        fun getMember(): Member? = memberState.value

        fun getCurrentMember(): Member? = memberState.value

        fun currentMember(): Member? = memberState.value

        fun memberState(): StateFlow<Member?> = memberFlow

        /**
         * The member as a Resource, complete once a member is loaded.
         */
        fun initialState(): Flow<Resource<Member>> = memberFlow.map { Resource(it, isComplete = it != null) }

        fun isLoggedIn(): Boolean = SessionRepository.isLoggedIn()

        fun isGuest(): Boolean = !isLoggedIn()

        /**
         * The server refused the token: the cached member is dropped.
         */
        fun notifyInvalidToken() = clearMemberCache()

        /**
         * Reloads the member in the background when signed in.
         */
        fun refresh() {
            // Launched in GlobalScope, so the reload outlives the caller's scope; forceRefresh
            // skips the cache, and the empty collect starts the flow. When signed out nothing
            // happens.
            if (isLoggedIn()) GlobalScope.launch { MemberRepository().fetchMember(forceRefresh = true).collect {} }
        }

        fun hasMember(): Boolean = memberState.value != null

        fun setAlternates(data: List<ApiAlternate>) {
            // Only keys are logged; a null key appears as "null".
            Timber.d("====> setAlternates data=" + data.joinToString { it.key.toString() })
            val currentAlternates = alternatesState.value
            Timber.d(
                "====> setAlternates currentAlternates=" + currentAlternates?.joinToString {
                    it.key.toString()
                },
            )
            // check if the alternates have changed, and if so, clear caches and out of stock queue
            if (currentAlternates == null || !currentAlternates.isEqual(data)) {
                Timber.d("====> change in the alternates detected")
                ProductRepository.clearCache()
                CollectionRepository.clearCache()
                // clear the out of stock queue when changing alternates
                CartManager.clearOutOfStockQueue()
            }
            // The new list is published after the dependent caches are cleared, so observers
            // reacting to it load fresh product data.
            alternatesState.value = data
        }

        fun setAlternatesList(list: List<ApiAlternate>?) {
            // A null list makes getAlternates return null; alternatesState is not changed.
            alternatesCache = list
        }

        /**
         * Resets the member and all alternates state flows; alternatesCache and giftCodesState
         * keep their values.
         */
        override fun clearCache() {
            Timber.d("====> MemberRepository clearCache")

            // clear caches (reply on GC)
            memberAlternatesState.value = null
            defaultAlternateState.value = null
            memberState.value = null
            alternatesState.value = null
            // The next member's notifications are fetched anew.
            NotificationRepository.reset()
        }

        /**
         * Resets only alternatesCache; defaultAlternateState is reset by clearCache, not here.
         */
        fun clearDefaultAlternateCache() {
            Timber.d("====> MemberRepository clearDefaultAlternateCache")
            setAlternatesList(null)
        }

        fun clearMemberCache() {
            // Drops only the member; alternates and the session are kept, which is why the 401
            // path clears the session separately.
            memberState.value = null
        }
    }
}
