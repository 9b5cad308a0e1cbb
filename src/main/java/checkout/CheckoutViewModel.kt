/*
 * Tracks a card checkout flow run by external checkout components. The ComponentCallback turns
 * each component event into an Event posted to a LiveData that the UI observes, and sets two flags
 * that record whether a token or a final outcome arrived. The selected payment method is read from
 * a selection shared through PaymentMethodRepository, while initializeCardSetupSession collects
 * the repository's credit card flow into paymentMethodLive. resetCheckoutFlowState clears the
 * flags so a new attempt starts from false.
 */
package checkout

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.operation.Resource
import app.ui.Event
import com.garvatro.components.interfaces.api.CheckoutComponents
import com.garvatro.components.interfaces.api.PaymentMethodComponent
import com.garvatro.components.interfaces.component.ComponentCallback
import com.renravia.labellevie.data.models.response.ApiPaymentMethod
import com.renravia.labellevie.data.repositories.PaymentMethodRepository
import com.stripe.android.paymentsheet.PaymentSheet
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import timber.log.Timber

class CheckoutViewModel : ViewModel() {
    /**
     * Never assigned in this class; reading one before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var customerConfiguration: PaymentSheet.CustomerConfiguration
    lateinit var paymentSheetForCb: PaymentSheet
    lateinit var setupIntentClientSecret: String

    /**
     * Set by both onSuccess and onError and cleared only by resetCheckoutFlowState; the private
     * setter blocks outside writes.
     */
    var checkoutCompleted = false
        private set

    /**
     * Set by onTokenized and cleared only by resetCheckoutFlowState.
     */
    var tokenReceived = false
        private set

    private fun markCheckoutCompleted() {
        checkoutCompleted = true
    }

    private fun markTokenReceived() {
        tokenReceived = true
    }

    val repository = PaymentMethodRepository()
    /**
     * Seeded with the selection current at construction; within this class only
     * PreparationStateCollector updates it later.
     */
    val paymentMethodLive = MutableLiveData(getPaymentMethod())
    private val readyEvents = MutableLiveData<Event<Unit>>()
    val readyEventsLive: LiveData<Event<Unit>> = readyEvents
    var checkoutComponents: CheckoutComponents? = null
    var paymentMethodComponent: PaymentMethodComponent? = null

    // LiveData pour chaque état du flux CKO
    private val readyState = MutableLiveData<Event<Unit>>()
    val readyStateLive: LiveData<Event<Unit>> = readyState

    private val errorState = MutableLiveData<Event<String>>()
    val errorStateLive: LiveData<Event<String>> = errorState

    private val successState = MutableLiveData<Event<String>>()
    val successStateLive: LiveData<Event<String>> = successState

    private val tokenState = MutableLiveData<Event<String>>()
    val tokenStateLive: LiveData<Event<String>> = tokenState

    private val cancelState = MutableLiveData<Event<Unit>>()
    val cancelStateLive: LiveData<Event<Unit>> = cancelState

    // ------------------------------------------------------------
    // Callbacks du composant CKO
    // ------------------------------------------------------------

    val componentConfig = ComponentCallback(
        /* onTokenized */ { tokenizationResult ->
            Timber.d("=====> CKO Flow onTokenized: $tokenizationResult")
            markTokenReceived()
            // postValue works from any thread; several posts made before the main thread runs can
            // coalesce, so observers see only the last one.
            tokenState.postValue(Event(tokenizationResult.data.token))
        },
        /* onReady */ { checkoutComponent ->
            Timber.d("===> CKO Flow: Ready in CreditCardsFragment - ${checkoutComponent.name.value}")
            readyState.postValue(Event(Unit))
        },
        /* onSubmit */ { checkoutComponent ->
            Timber.d("===> CKO Flow: Submit in CreditCardsFragment - ${checkoutComponent.name.value}")
        },
        /* onSuccess */ { checkoutComponent, paymentId ->
            Timber.d("===> CKO Flow Success: ${checkoutComponent.name.value}, paymentId: $paymentId")
            markCheckoutCompleted()
            successState.postValue(Event(paymentId))
        },
        /* onError */ { checkoutComponent, error ->
            Timber.d("===> CKO Flow Error: ${error.message}")
            Timber.e(error, "===> CKO Flow Error: ${error.message}")
            // Like onSuccess, an error marks completion, so checkoutCompleted means the flow
            // ended, not that payment succeeded.
            markCheckoutCompleted()
            // A null error message is rendered as the text null after the prefix.
            errorState.postValue(Event("Erreur: ${error.message}"))
        }
    )

    fun getPaymentMethod(): ApiPaymentMethod? {
        // Read through the class name, so every instance sees the same selection.
        return PaymentMethodRepository.selectedPaymentMethod
    }

    fun clearPaymentMethod() {
        // Clearing the shared selection leaves paymentMethodLive unchanged.
        PaymentMethodRepository.selectPaymentMethod(null)
    }

    fun handleActivityResult(requestCode: Int, data: String) {
        // Does nothing while checkoutComponents is null.
        checkoutComponents?.handleActivityResult(requestCode, data)
    }

    fun initializeCardSetupSession() {
        Timber.d("=====> initializeCardSetupSession")
        // The launch is tied to viewModelScope, so collection stops when the ViewModel is cleared.
        viewModelScope.launch {
            val fetchedCreditCards = repository.fetchCreditCards()
            fetchedCreditCards.collect(PreparationStateCollector())
        }
    }

    suspend fun preparePaymentMethod(): Flow<Resource<ApiPaymentMethod>> =
        repository.fetchCreditCards()

    private inner class PreparationStateCollector : FlowCollector<Resource<ApiPaymentMethod>> {
        override suspend fun emit(value: Resource<ApiPaymentMethod>) {
            handlePreparationState(value)
        }

        private suspend fun handlePreparationState(value: Resource<ApiPaymentMethod>) {
            // Only complete resources update paymentMethodLive; other states are skipped. The
            // direct value assignment relies on collection running on viewModelScope's main
            // dispatcher.
            if (value.isComplete) {
                Timber.d("=====> preparePaymentMethodStripe isComplete preparePaymentMethodInfo: $value")
                paymentMethodLive.value = value.data
            }
        }
    }

    /**
     * Annule explicitement le flux de checkout.
     */
    fun cancelCheckoutFlow() {
        Timber.d("=====> checkout flow cancelled by user")
        // setValue requires the main thread; the completion flags are left untouched.
        cancelState.value = Event(Unit)
    }

    /**
     * Réinitialise les états de suivi du flux de checkout.
     */
    fun resetCheckoutFlowState() {
        Timber.d("=====> resetCheckoutFlowState")
        // Only the flags are cleared; events already held by the LiveData fields stay.
        checkoutCompleted = false
        tokenReceived = false
    }
}
