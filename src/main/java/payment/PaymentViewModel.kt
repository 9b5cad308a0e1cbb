/*
 * Runs a checkout as a chain of LiveData events. Each start method first records itself in
 * startedPayment. checkBeforePayment can stop it and emit one of four prompt events, and the
 * screen's answer (confirmShippingTimeAndProceed or onProfileCompleted) reruns the recorded start.
 * confirmPayment sends the body, and the server's reply leads to a web URL, to payment-sheet
 * settings, or straight to fetchOrder. The sheet and web outcomes come back through the handle and
 * on-finalized methods, which end in fetchOrder or fail, while pendingOrderId carries the reply's
 * order id across these steps.
 */
package payment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.cart.CartManager
import app.details.ContextViewModel
import app.ui.Event
import com.renravia.labellevie.data.renravia.models.request.ConfirmPaymentBody
import com.renravia.labellevie.data.repositories.CartRepository
import com.renravia.labellevie.data.repositories.DeliverySlotRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.data.repositories.OrderRepository
import com.renravia.labellevie.data.repositories.PaymentMethodRepository
import com.renravia.labellevie.domain.entities.Order
import com.renravia.labellevie.domain.entities.PaymentType
import com.stripe.android.paymentsheet.PaymentSheetResult
import domain.TrProvider
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The cart's payment, shared by the cart screen, the payment-method screens and the web view:
 * checks before paying (profile, delivery slot, minimum order, slot confirmation), the server's
 * payment confirmation, then the provider's step (payment sheet, Google Pay or hosted page) and the
 * order it gives.
 */
class PaymentViewModel : ContextViewModel() {

    /** The meal-voucher provider the member went to pay with, read when the cart comes back. */
    var intendedTrdProvider: TrProvider? = null

    /** Set just before the Google Pay sheet opens, so the resume it causes is not a plain one. */
    var isStripeActionInProgress = false

    /**
     * Changed only through setPartialPaymentPending and read through isPartialPaymentPending; no
     * payment step here sets or clears it.
     */
    private var partialPaymentPending = false
    val isPartialPaymentPending: Boolean
        get() = partialPaymentPending

    /**
     * Like partialPaymentPending, it is held for the screens and only changes through its setter.
     */
    private var checkoutWebViewCompleted = false
    val isCheckoutWebViewCompleted: Boolean
        get() = checkoutWebViewCompleted

    /**
     * The member's yes to the slot question, good for a single pass of checkBeforePayment, which
     * sets it back to false once all checks pass.
     */
    private var shippingTimeConfirmed = false
    /** The payment the member last started, which the slot confirmation or the profile completion resumes. */
    private var startedPayment: () -> Unit = ::startPaymentProcess
    /**
     * Order id from the last confirmation reply, possibly null; fetchOrder clears it only when an
     * order comes back, so it stays set after a failed fetch.
     */
    private var pendingOrderId: String? = null

    /**
     * Private mutable holders; screens observe only the read-only LiveData views declared below.
     */
    private val paymentState = MutableLiveData(Event(CartLoadingState.NOT_STARTED))
    private val selectedPaymentMethod = MutableLiveData<Event<UiPaymentMethod>>()
    private val webViewUrl = MutableLiveData<Event<String>>()
    private val errorMessage = MutableLiveData<Event<String>>()
    private val orderResult = MutableLiveData<Event<Order>>()
    private val paymentSheetConfig = MutableLiveData<Event<PaymentSheetInfo>>()
    private val profileIncomplete = MutableLiveData<Event<Unit>>()
    private val minimumFee = MutableLiveData<Event<Double>>()
    private val slotError = MutableLiveData<Event<String>>()
    private val slotMissing = MutableLiveData<Event<Unit>>()

    val paymentStateLive: LiveData<Event<CartLoadingState>> = paymentState
    val selectedPaymentMethodLive: LiveData<Event<UiPaymentMethod>> = selectedPaymentMethod
    val webViewUrlLive: LiveData<Event<String>> = webViewUrl
    val errorMessageLive: LiveData<Event<String>> = errorMessage
    val orderResultLive: LiveData<Event<Order>> = orderResult
    val paymentSheetConfigLive: LiveData<Event<PaymentSheetInfo>> = paymentSheetConfig
    val profileIncompleteLive: LiveData<Event<Unit>> = profileIncomplete
    val minimumFeeLive: LiveData<Event<Double>> = minimumFee
    val slotErrorLive: LiveData<Event<String>> = slotError
    val slotMissingLive: LiveData<Event<Unit>> = slotMissing

    private val repository = PaymentMethodRepository()
    private val orderRepository = OrderRepository()

    fun setCheckoutWebViewCompleted(completed: Boolean) {
        checkoutWebViewCompleted = completed
    }

    fun setPartialPaymentPending(pending: Boolean) {
        partialPaymentPending = pending
    }

    /**
     * Only emits the choice for observers; the payment type that startPaymentProcess sends comes
     * from PaymentMethodRepository.
     */
    fun selectPaymentMethod(method: UiPaymentMethod) {
        Timber.d("=====> PaymentViewModel.selectPaymentMethod $method")
        selectedPaymentMethod.value = Event(method)
    }

    /**
     * Reads the repository's stored payment type, not the selectedPaymentMethod event.
     */
    fun isGooglePaySelected(): Boolean =
        PaymentMethodRepository.selectedPaymentType() == PaymentType.GOOGLE_PAY

    /**
     * Pays the cart with the selected card or Google Pay once the member's profile, the delivery
     * slot, the minimum order and the member's confirmation of the slot allow it.
     */
    fun startPaymentProcess() {
        // Recorded before the checks so that a slot or profile prompt raised by checkBeforePayment
        // resumes this same method.
        startedPayment = ::startPaymentProcess
        if (!checkBeforePayment()) return
        // Unlimited funds override the member's choice, and with no stored choice the type falls
        // back to STRIPE. Google Pay sends no card id; any other type sends the selected card's id
        // when there is one.
        val type = when {
            CartManager.hasUnlimitedFunds() -> PaymentType.UNLIMITED_FUNDS
            else -> PaymentMethodRepository.selectedPaymentType() ?: PaymentType.STRIPE
        }
        val card = if (type == PaymentType.GOOGLE_PAY) null else PaymentMethodRepository.getSelectedCreditCard()
        confirmPayment(ConfirmPaymentBody(
            paymentType = type.value,
            creditCardId = card?.id,
            deliverySlot = DeliverySlotRepository.getSelectedSlot()?.key,
        ))
    }

    /** Pays the cart with a meal-voucher provider on its hosted page. */
    fun startPaygreenTrdPayment(provider: TrProvider) {
        // The lambda captures the provider, so a resumed payment uses the same one.
        startedPayment = { startPaygreenTrdPayment(provider) }
        if (!checkBeforePayment()) return
        // Set only after the checks pass, so a blocked attempt leaves the previous provider in
        // place.
        intendedTrdProvider = provider
        confirmPayment(ConfirmPaymentBody(
            paymentType = PaymentType.PAYGREEN.value,
            trProvider = provider.code,
            deliverySlot = DeliverySlotRepository.getSelectedSlot()?.key,
        ))
    }

    /** What is left after a partial payment is paid like a whole cart. */
    fun startFinalPaymentStep() = startPaymentProcess()

    /**
     * Reruns whichever start method ran last, now that checkBeforePayment will find the slot
     * confirmed.
     */
    fun confirmShippingTimeAndProceed() {
        shippingTimeConfirmed = true
        startedPayment()
    }

    /**
     * The rerun checks the profile again, so a still-incomplete profile raises the profile event
     * once more.
     */
    fun onProfileCompleted() = startedPayment()

    fun confirmProfileUpdateAndProceed() = onProfileCompleted()

    fun userCancelledPaymentFlow() {
        Timber.d("=====> PaymentViewModel.userCancelledPaymentFlow")
        // Resets only the state; pendingOrderId and the flags keep their values.
        paymentState.value = Event(CartLoadingState.NOT_STARTED)
    }

    fun handlePaymentSheetResult(result: PaymentSheetResult) {
        Timber.d("=====> PaymentViewModel.handlePaymentSheetResult $result")
        // Completed shows PAYMENT_SUCCESS until fetchOrder moves it to ORDER_IN_PROGRESS. Canceled
        // returns to NOT_STARTED without an error, and Failed reports the sheet's message.
        when (result) {
            is PaymentSheetResult.Completed -> {
                paymentState.value = Event(CartLoadingState.PAYMENT_SUCCESS)
                fetchOrder()
            }
            is PaymentSheetResult.Canceled -> paymentState.value = Event(CartLoadingState.NOT_STARTED)
            is PaymentSheetResult.Failed -> fail(result.error.message)
        }
    }

    fun onPaygreenPaymentFinalized(success: Boolean, reason: String?) {
        // A failure with a null reason shows the default message from fail.
        if (success) fetchOrder() else fail(reason)
    }

    /**
     * A failed web flow passes null, so the member always sees the default message.
     */
    fun onCheckoutWebViewFlowCompleted(success: Boolean) {
        if (success) fetchOrder() else fail(null)
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so one prompt shows at a time:
     * profile, slot, minimum, then slot confirmation. A null member skips the profile check.
     */
    private fun checkBeforePayment(): Boolean {
        val member = MemberRepository.getMember()
        if (member != null && (member.firstname.isNullOrBlank() || member.lastname.isNullOrBlank() || member.phone.isNullOrBlank())) {
            profileIncomplete.value = Event(Unit)
            return false
        }
        val slot = DeliverySlotRepository.getSelectedSlot()
        if (slot == null) {
            slotMissing.value = Event(Unit)
            return false
        }
        // A slot with no minimum uses 0.0, and a missing cart counts as a total of 0.0. For
        // example, a total of 12.5 against a minimum of 15.0 emits 15.0 and stops.
        val minimum = slot.minPaidFee ?: 0.0
        if ((CartRepository.cart?.totalPrice ?: 0.0) < minimum) {
            minimumFee.value = Event(minimum)
            return false
        }
        if (!shippingTimeConfirmed) {
            // Emits the slot's text so the screen can ask the member to confirm it.
            slotError.value = Event(slot.text ?: "")
            return false
        }
        // Each payment asks for the slot again.
        shippingTimeConfirmed = false
        return true
    }

    private fun confirmPayment(body: ConfirmPaymentBody) {
        // LOADING is set before the request starts; loading results from the flow are skipped
        // below.
        paymentState.value = Event(CartLoadingState.LOADING)
        viewModelScope.launch {
            repository.confirmPaymentAsync(body).collect { result ->
                if (result.isLoading) return@collect
                val response = result.data
                when {
                    // A missing reply, a failed call or a reply with success false all fail. The
                    // reply's own error text is used unless it is null or blank, in which case the
                    // call's error message is used.
                    response == null || !result.isSuccess || !response.success ->
                        fail(response?.error?.takeIf { it.isNotBlank() } ?: result.errorMessage)
                    // Branches are tried in order: a payment URL goes to the web view, else a
                    // client secret goes to the payment sheet, else the order is fetched at once.
                    !response.paymentUrl.isNullOrBlank() -> {
                        pendingOrderId = response.orderId
                        // State returns to NOT_STARTED before the URL is emitted, so the screen is
                        // idle while the page is open.
                        paymentState.value = Event(CartLoadingState.NOT_STARTED)
                        webViewUrl.value = Event(response.paymentUrl)
                    }
                    response.paymentIntentClientSecret.isNotBlank() -> {
                        pendingOrderId = response.orderId
                        // Missing key, customer and ephemeral-key fields become empty strings;
                        // paymentState is left at LOADING here.
                        paymentSheetConfig.value = Event(PaymentSheetInfo(
                            publishableKey = response.publishableKey ?: "",
                            clientSecret = response.paymentIntentClientSecret,
                            customerId = response.customerKey ?: "",
                            ephemeralKey = response.ephemeralKey ?: "",
                            merchantName = response.merchantDisplayName,
                        ))
                    }
                    else -> {
                        pendingOrderId = response.orderId
                        fetchOrder()
                    }
                }
            }
        }
    }

    /** The paid order, which ends the payment: the cart is emptied and the order handed out. */
    private fun fetchOrder() {
        // Reached from confirmPayment's last branch and from each success callback.
        paymentState.value = Event(CartLoadingState.ORDER_IN_PROGRESS)
        viewModelScope.launch {
            // pendingOrderId may be null here, for instance when the reply carried no order id.
            orderRepository.fetchOrderOrLast(pendingOrderId, 0).collect { result ->
                if (result.isLoading) return@collect
                val order = result.data
                if (result.isSuccess && order != null) {
                    // The pending id is cleared and the cart emptied before ORDER_CREATED and the
                    // order are emitted.
                    pendingOrderId = null
                    CartManager.clearCart()
                    paymentState.value = Event(CartLoadingState.ORDER_CREATED)
                    orderResult.value = Event(order)
                } else {
                    // Any other outcome, including a success with no order, reports the result's
                    // error message or the default.
                    fail(result.error?.errorMessage)
                }
            }
        }
    }

    /**
     * Every failure ends here: PAYMENT_ERROR first, then the message, with a fixed French text
     * when none is given.
     */
    private fun fail(message: String?) {
        Timber.d("=====> PaymentViewModel payment failed: $message")
        paymentState.value = Event(CartLoadingState.PAYMENT_ERROR)
        errorMessage.value = Event(message ?: "Le paiement n'a pas abouti.")
    }
}
