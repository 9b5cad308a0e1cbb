/*
 * Holds the card form's input values and per-field validity flags as MutableStateFlows that other
 * code writes to, and derives two readiness flows from those flags. Each derived flow wraps a list
 * of flag flows and, on each collection, combines their latest values into one Boolean that is
 * true only when all of them are true. The derived flows are cold, so each collector runs its own
 * combine. isPaymentActive reads a single snapshot of the injected paymentState rather than
 * observing it.
 */
package checkout.cardform

import com.garvatro.components.interfaces.model.PaymentState
import db.CardScheme
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine

class PaymentFormState(
    override val supportedValdaBex: List<CardScheme>,
    override val paymentState: StateFlow<PaymentState>,
) : PaymentFormContract {
    override val cardholderName = MutableStateFlow("") // Start empty
    override val cardNumber = MutableStateFlow("")
    /**
     * The detected scheme starts as UNKNOWN and is kept apart from defaultCardScheme, which starts
     * as CARTES_BANCAIRES.
     */
    override val cardScheme = MutableStateFlow(CardScheme.UNKNOWN)
    override val defaultCardScheme = MutableStateFlow(CardScheme.CARTES_BANCAIRES)
    /**
     * Unlike the other text fields, this starts as null rather than an empty string, and so does
     * expiryDate below.
     */
    override val cvv = MutableStateFlow<String?>(null)
    override val expiryDate = MutableStateFlow<String?>(null)
    override val postcode = MutableStateFlow("")

    override val billingAddress = MutableStateFlow("")
    /**
     * Every validity flag starts false, so both readiness flows first emit false until the flags
     * are set.
     */
    override val cardNumberValid = MutableStateFlow(false)
    override val cvvValid = MutableStateFlow(false)
    override val expiryValid = MutableStateFlow(false)
    override val postcodeValid = MutableStateFlow(false)
    override val cardholderNameValid = MutableStateFlow(false)
    override val cardSchemeValid = MutableStateFlow(false)
    override val processing = MutableStateFlow(false)
    /**
     * Built once on first access. It combines card number, cvv, expiry, cardholder name and
     * postcode validity.
     */
    override val allValidFlow: Flow<Boolean> by lazy { buildAllValidFlow(this) }
    /**
     * Same as allValidFlow, but without cvv validity.
     */
    override val submitReadyFlow: Flow<Boolean> by lazy { buildSubmitReadyFlow(this) }

    /**
     * This is private and only ever called with this; the list order has no effect on the result,
     * because all() does not depend on order.
     */
    private fun buildAllValidFlow(state: PaymentFormState): Flow<Boolean> {
        return AllValidFlow(
            listOf(
                state.cardNumberValid,
                state.cvvValid,
                state.expiryValid,
                state.cardholderNameValid,
                state.postcodeValid,
            ),
        )
    }

    private fun buildSubmitReadyFlow(state: PaymentFormState): Flow<Boolean> {
        return SubmitReadyFlow(
            listOf(
                state.cardNumberValid,
                state.expiryValid,
                state.cardholderNameValid,
                state.postcodeValid,
            ),
        )
    }

    /**
     * True for Completed or InProgress and false for any other PaymentState; it reads the current
     * value, so callers get no later updates.
     */
    override fun isPaymentActive(): Boolean =
        paymentState.value == PaymentState.Completed || paymentState.value == PaymentState.InProgress

    // Emits true only while every combined flow holds true.
    private class AllValidFlow(
        private val flows: List<Flow<Boolean>>,
    ) : Flow<Boolean> {
        /**
         * combine waits for one value from each flow, then re-evaluates all() on every change;
         * e.g. flags [true, true, false, true, true] give false, and setting the third flag to
         * true makes the next emission true.
         */
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            combine(flows, {
                it.all { value -> value }
            }).collect(collector)
        }
    }

    // Emits true only while every combined flow holds true.
    private class SubmitReadyFlow(
        private val flows: List<Flow<Boolean>>,
    ) : Flow<Boolean> {
        /**
         * Uses the same combine as AllValidFlow, but over four flags, so a false cvvValid cannot
         * block a true result.
         */
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            combine(flows, {
                it.all { value -> value }
            }).collect(collector)
        }
    }
}
