/*
 * Runs a web-based payment authentication challenge for a component and reports how it ended.
 * startChallenge builds a request through ChallengeRequestFactory, whose result handler routes
 * success or failure to the component callback and onChallengeCompleted. It then obtains a
 * WebChallengeExecutor and attaches its web view. When the user backs out of the challenge, the
 * executor's dismissal callback reaches handleDismissal, which logs an authentication error,
 * passes it to onError and completes with false.
 */
package app.challenge

import android.content.Context
import app.logging.ErrorLogger
import app.logging.LogDetails
import com.garvatro.components.interfaces.api.PaymentMethodComponent
import com.garvatro.components.interfaces.component.ComponentCallback
import com.garvatro.components.interfaces.error.CheckoutError
import com.garvatro.components.interfaces.error.CheckoutErrorCode
import com.garvatro.components.interfaces.error.h
import redirect.parser.RedirectResultParser

internal class ChallengeHandler(
    private val context: Context,
    private val logger: ErrorLogger,
    private val onChallengeCompleted: (Boolean) -> Unit,
    private val processResultUseCase: RedirectResultParser = RedirectResultParser.instance,
    private val utils: ChallengeRequestFactory = ChallengeRequestFactory(),
    private val executorFactory: WebChallengeExecutor.ExecutorFactory = WebChallengeExecutor.ExecutorFactory(),
) {
    /**
     * Created on the first startChallenge call and kept for every later call on this handler.
     */
    private var executor: WebChallengeExecutor? = null

    fun startChallenge(
        component: PaymentMethodComponent,
        paymentId: String,
        challengeUrl: String,
        logDetails: LogDetails,
        componentCallback: ComponentCallback,
    ) {
        val request = utils.createRequest(
            component = component,
            paymentId = paymentId,
            challengeUrl = challengeUrl,
            logger = logger,
            logDetails = logDetails,
            componentCallback = componentCallback,
            onChallengeCompleted = onChallengeCompleted,
        )
        // An existing executor is reused, so the dismissal lambda below, with the component,
        // logDetails and callback it captures, is only wired in when the executor is first
        // created.
        executor = executor ?: executorFactory.create(
            context = context,
            processResultUseCase = processResultUseCase,
        ) {
            handleDismissal(component, logDetails, componentCallback)
        }
        executor?.attachWebView(
            request = request,
        )
    }


    /**
     * Order matters: the error is logged, then passed to onError if that callback is set, and
     * onChallengeCompleted(false) runs even when onError is null.
     */
    private fun handleDismissal(
        component: PaymentMethodComponent,
        logDetails: LogDetails,
        componentCallback: ComponentCallback,
    ) {
        val error = CheckoutError.PaymentMethod(
            "Payment authentication challenge dismissed",
            CheckoutErrorCode.CARD_AUTHENTICATION_FAILED,
            logDetails.h(),
        )
        logger.log(error)
        componentCallback.onError?.invoke(component, error)
        onChallengeCompleted.invoke(false)
    }

    class ChallengeHandlerFactory {
        fun createHandler(
            context: Context,
            logger: ErrorLogger,
            onChallengeCompleted: (Boolean) -> Unit,
        ): ChallengeHandler =
            ChallengeHandler(
                context = context,
                logger = logger,
                onChallengeCompleted = onChallengeCompleted,
            )

        companion object {
            // A single shared factory, built on first access; Kotlin's default lazy initialisation
            // is synchronised.
            val factory: ChallengeHandlerFactory by lazy { ChallengeHandlerFactory() }
        }
    }
}
