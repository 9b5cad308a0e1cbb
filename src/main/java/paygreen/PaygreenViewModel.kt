package paygreen

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui.Event

/**
 * Carries the end of a meal-voucher payment from the web view to the cart screen, with the reason
 * the provider gave for a failure.
 */
class PaygreenViewModel : ViewModel() {
    private val events = MutableLiveData<Event<PaygreenEvent>>()
    private var failureReason: String? = null

    val paygreenEvents: LiveData<Event<PaygreenEvent>> = events

    fun sendEvent(event: PaygreenEvent, message: String? = null) {
        failureReason = if (event == PaygreenEvent.PAY_GREEN_PAYMENT_FAIL) message else null
        events.value = Event(event)
    }

    fun getFailureReason(): String? = failureReason
}
