/*
 * Exposes account actions (login, registration, logout, password reset, member fetch and the
 * replace-allowed setting) to the UI as LiveData. Each public action launches a coroutine in
 * viewModelScope and collects a repository flow. Most collectors skip emissions until isComplete,
 * then post one result to the matching LiveData. fetchMe is guarded by isFetching and, once a
 * member loads, passes it to analytics, crash reporting, push registration and pending orders, and
 * may refresh the cart. The global AppState loading and syncing flags steer that fetch, and the
 * fetch clears them afterwards.
 */
package app.account

import analytics.AnalyticsTracker
import analytics.LeadType
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.cart.CartManager
import app.cart.NoOpCartCallback
import store.DeeplinkStore
import app.operation.Resource
import app.prefs.NoBackupPreferences
import app.ui.ErrorMessage
import app.ui.Event
import app.util.instanceId
import app.util.sha256
import com.appsflyer.AppsFlyerLib
import com.appsflyer.AppsFlyerProperties
import com.renravia.labellevie.AppState
import com.renravia.labellevie.data.repositories.AuthRepository
import com.renravia.labellevie.data.repositories.CartRepository
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.data.repositories.PendingOrderRepository
import com.renravia.labellevie.domain.entities.Member
import com.renravia.labellevie.libs.push.PushNotificationManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.launch
import timber.log.Timber

class AccountViewModel : ViewModel() {

    private val authRepository = AuthRepository()
    private val userRepository = MemberRepository()
    private val configRepository = ConfigRepository()

    /**
     * Carries false when the member could not be loaded and the token was cleared, and true once
     * the member's follow-up work has run.
     */
    private val meFetchedEvent: MutableLiveData<Event<Boolean>> = MutableLiveData()
    private val alternateState: MutableLiveData<ErrorMessage<Boolean>> = MutableLiveData()
    private val defaultAlternateState: MutableLiveData<ErrorMessage<Boolean>> = MutableLiveData()
    private val resetPasswordState: MutableLiveData<ErrorMessage<Boolean>> = MutableLiveData()
    private val loginState: MutableLiveData<ErrorMessage<String>> = MutableLiveData()
    private val registerState: MutableLiveData<ErrorMessage<String>> = MutableLiveData()
    private val logoutEvent: MutableLiveData<Event<Boolean>> = MutableLiveData()
    /**
     * Built once from the repository's initial-state flow; none of the methods here write to it.
     */
    private val meState: LiveData<Resource<Member>> = MemberRepository.initialState().asLiveData()
    private val meUpdateState: MutableLiveData<Resource<Member?>> = MutableLiveData()

    /**
     * Set in fetchMe and reset only inside fetchMeInternal's collector when a complete emission is
     * handled, so until then every further fetchMe call returns early.
     */
    private var isFetching = false

    fun fetchDefaultAlternate() {
        Timber.d("====> fetchDefaultAlternate")
        viewModelScope.launch {
            userRepository.observeDefaultAlternate().collect {
                // Partial emissions are ignored; only the final result sets the state, with false
                // for an error and true otherwise.
                if (!it.isComplete) return@collect
                Timber.d("====> fetchDefaultAlternateEvent isComplete")
                when {
                    it.error != null -> defaultAlternateState.value = ErrorMessage(false)
                    else -> defaultAlternateState.value = ErrorMessage(true)
                }
            }
        }
    }

    fun fetchMe() {
        Timber.d("=====> fetchMe isFetching=$isFetching")
        // For example, two quick fetchMe calls start one coroutine, and the second returns here.
        if (isFetching) return
        isFetching = true
        viewModelScope.launch {
            if (AppState.isSyncing() || AppState.isLoading()) {
                fetchMeInternal()
            } else {
                fetchMeInternal()
            }
        }
    }

    private suspend fun fetchMeInternal() {
        Timber.d("=====> executeFetchMe")
        // A forced refresh is requested only while AppState reports syncing.
        MemberRepository().fetchMember(
            forceRefresh = AppState.isSyncing()
        ).collect { memberResource ->
            if (!memberResource.isComplete) return@collect

            Timber.d("=====> meFetchedEvent FETCHED")

            // A missing member or any error is treated as an invalid session. return@collect ends
            // handling of this emission only and releases the guard, so a later fetchMe can retry.
            if (memberResource.data == null || memberResource.error != null) {
                Timber.d("=====> TOKEN IS NOT VALID")
                AuthRepository.clearToken()
                meFetchedEvent.value = Event(false)
                isFetching = false
                return@collect
            }

            memberResource.data?.let {
                // The email is passed only as its SHA-256 hash, and a blank email is not sent at
                // all.
                AppsFlyerLib.getInstance().setCustomerUserId(it.userId.toString())
                if (it.email.isNotBlank()) {
                    AppsFlyerLib.getInstance().setUserEmails(AppsFlyerProperties.EmailsCryptType.SHA256, it.email.sha256())
                }
            }

            FirebaseCrashlytics.getInstance().setCustomKey("userId", memberResource.data?.userId.toString())
            FirebaseCrashlytics.getInstance().setCustomKey("uuid", instanceId)

            FirebaseCrashlytics.getInstance().setUserId(memberResource.data?.userId.toString())
            // Keeps the user id in no-backup preferences under a fixed key.
            memberResource.data?.userId?.toString()?.let { userId ->
                NoBackupPreferences.edit { it.putString("PREF_LOCAL_USER_ID", userId) }
            }

            memberResource.data?.let { PushNotificationManager.register(it) }
            PendingOrderRepository.fetchPendingOrders(true)
            // Computed before the loading and syncing flags are cleared below, so clearing them
            // cannot change this decision. Because collect suspends, the rest of this method waits
            // until the cart flow ends. That includes clearing the flags and resetting isFetching.
            val handledByCart = (AppState.isSyncing() || AppState.isLoading()) && CartManager.hasCartItems()
            if (handledByCart) {
                CartRepository()
                    .observeCartItems(CartManager.getCartItemsCopy().values.toList())
                    .collect {
                        // Each complete cart emission replaces the local cart with the fetched
                        // items and emits meFetchedEvent(true). An emission without data still
                        // emits the event.
                        if (!it.isComplete) return@collect
                        it.data?.let { cartItems ->
                            CartManager.replaceCart(cartItems)
                            CartManager.onCartFetched(NoOpCartCallback(), cartItems)
                        }
                        meFetchedEvent.value = Event(true)
                    }
            }

            // When the loading flag is set, it is cleared and a REGISTER lead is tracked for the
            // loaded member.
            if (AppState.isLoading()) {
                AppState.setLoading(false)
                memberResource.data?.let { member ->
                    AnalyticsTracker.trackLead(
                        leadType = LeadType.REGISTER,
                        member = member,
                        leadReference = AnalyticsTracker.buildLeadReference(
                            leadType = LeadType.REGISTER,
                            member = member
                        )
                    )
                }
            }

            if (AppState.isSyncing()) {
                AppState.setSyncing(false)
            }

            // Skipped when the cart path already emitted the event, so observers get it once per
            // complete cart emission instead of twice.
            if (handledByCart.not()) {
                Timber.d("=====> meFetchedEvent.value = SingleEvent(true)")
                meFetchedEvent.value = Event(true)
            }
            // Released only after all the steps above have run.
            isFetching = false
        }
    }

    fun getDefaultAlternateState(): LiveData<ErrorMessage<Boolean>> = defaultAlternateState

    /**
     * These three getters return the MutableLiveData type itself, while the others expose plain
     * LiveData.
     */
    fun getAlternateState() = alternateState

    fun getLoginState(): LiveData<ErrorMessage<String>> = loginState

    fun getLogoutEvent() = logoutEvent

    fun getMeFetchedEvent() = meFetchedEvent

    fun getMeState() = meState

    fun getRegisterState(): LiveData<ErrorMessage<String>> = registerState

    fun getResetPasswordState(): LiveData<ErrorMessage<Boolean>> = resetPasswordState

    fun getMeUpdateState(): LiveData<Resource<Member?>> = meUpdateState

    fun login(email: String, password: String) {
        viewModelScope.launch {
            authRepository.login(email, password).collect {
                if (it.isComplete.not()) return@collect
                if (it.error != null) {
                    // A failure posts the error text, or an empty string if the error has none.
                    // Success posts ErrorMessage(null), meaning no error.
                    loginState.setValue(ErrorMessage(it.error?.error ?: ""))
                } else if (it.data != null) {
                    //reset category cache
                    CategoryRepository.clearCache()
                    // The bootstrap config is fetched again after login and after logout, so it
                    // matches the new session state.
                    configRepository.fetchBootstrapConfigIfEnabled()
                    loginState.setValue(ErrorMessage(null))
                }
            }
        }
    }

    fun logout() {
        Timber.d("=====> logout")
        viewModelScope.launch {
            authRepository.logout().collect {
                if (!it.isComplete) return@collect
                // Stored deeplinks are dropped before observers are told about the logout.
                DeeplinkStore.clear()
                configRepository.fetchBootstrapConfigIfEnabled()
                logoutEvent.setValue(Event(true))
            }
        }
    }

    override fun onCleared() {
        Timber.d("===> onCleared ")
        super.onCleared()
    }

    fun register(email: String, password: String, phone: String?, referral: String, acceptsMarketing: Boolean) {
        viewModelScope.launch {
            authRepository.register(email, password, phone, referral, acceptsMarketing)
                .collect {
                    if (it.isComplete.not()) return@collect
                    if (it.error != null) {
                        // Uses the same convention as login: error text on failure and a null
                        // message on success. Unlike login, success does not refresh the bootstrap
                        // config.
                        registerState.setValue(ErrorMessage(it.error?.error ?: ""))
                    } else if (it.data != null) {
                        //reset category
                        CategoryRepository.clearCache()
                        registerState.setValue(ErrorMessage(null))
                    }
                }
        }
    }

    fun resetPassword(email: String) {
        viewModelScope.launch {
            authRepository.resetPassword(email)
                .collect {
                    if (it.isComplete.not()) return@collect
                    // Posts true on success and false on any error. No error text is passed on.
                    resetPasswordState.setValue(
                        if (it.error != null) ErrorMessage(false)
                        else ErrorMessage(true)
                    )
                }
        }
    }

    fun updateReplaceAllowed(replaceAllowed: Boolean) {
        Timber.d("=====> updateMeIsReplaceAllowed isReplaceAllowed=$replaceAllowed")
        viewModelScope.launch {
            MemberRepository().updateMemberIsReplaceAllowed(replaceAllowed).collect {
                // Every emission is forwarded, including incomplete ones, so observers see
                // intermediate states as well as the final result.
                meUpdateState.setValue(it)
            }
        }
    }
}
