/*
 * Builds ChallengeRequest objects that pair a challenge URL with a result callback. The callback
 * closes over the component, payment id, callbacks and logging details, so the executor can later
 * hand it a bare ChallengeResult. handleResult maps Success to onSuccess with the payment id, and
 * Failure to a logged CARD_AUTHENTICATION_FAILED error passed to onError. Either way,
 * onChallengeCompleted is called last with the outcome.
 */
package app.challenge

import app.challenge.model.ChallengeRequest
import app.challenge.model.ChallengeResult
import app.logging.ErrorLogger
import app.logging.LogDetails
import com.garvatro.components.interfaces.api.PaymentMethodComponent
import com.garvatro.components.interfaces.component.ComponentCallback
import com.garvatro.components.interfaces.error.CheckoutError
import com.garvatro.components.interfaces.error.CheckoutErrorCode
import com.garvatro.components.interfaces.error.h

@Suppress("UtilityClassWithPublicConstructor")
internal class ChallengeRequestFactory {
    fun createRequest(
        component: PaymentMethodComponent,
        paymentId: String,
        challengeUrl: String,
        logger: ErrorLogger,
        logDetails: LogDetails,
        componentCallback: ComponentCallback,
        onChallengeCompleted: (Boolean) -> Unit,
    ): ChallengeRequest =
        ChallengeRequest(
            url = challengeUrl,
            resultHandler = { result ->
                handleResult(
                    componentCallback,
                    component,
                    paymentId,
                    onChallengeCompleted,
                    logDetails,
                    logger,
                    result,
                )
            },
        )

    private fun handleResult(
        componentCallback: ComponentCallback,
        component: PaymentMethodComponent,
        paymentId: String,
        onChallengeCompleted: (Boolean) -> Unit,
        logDetails: LogDetails,
        logger: ErrorLogger,
        result: ChallengeResult,
    ) {
        // The when is used as an expression without else, so it must cover every ChallengeResult
        // subtype, and a new subtype needs a branch here.
        val success = when (result) {
            is ChallengeResult.Success -> {
                // onSuccess is optional; when it is null, nothing is notified, but completion
                // still reports true.
                componentCallback.onSuccess?.invoke(component, paymentId)
                true
            }

            is ChallengeResult.Failure -> {
                val error = CheckoutError.PaymentMethod(
                    "Payment authentication challenge failed",
                    CheckoutErrorCode.CARD_AUTHENTICATION_FAILED,
                    logDetails.h(),
                )
                logger.log(error)
                componentCallback.onError?.invoke(component, error)
                false
            }
        }
        // Runs after onSuccess or onError, so the completion listener is called once those
        // callbacks have been delivered.
        onChallengeCompleted.invoke(success)
    }
}
