/*
 * Reacts to the outcome of a pay request inside a coroutine. A success hands the response body to
 * the controller's handlePaymentResponse. An error first resets the controller's payment state to
 * Default. It then becomes an internal or request checkout error carrying the log level, session
 * id and component name. That error is logged and passed to the onError callback if one is set.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.payment.session

import com.garvatro.components.core.network.model.response.PayPaymentSessionResponse
import com.garvatro.components.interfaces.api.PaymentMethodComponent
import com.garvatro.components.interfaces.component.ComponentCallbacks
import com.garvatro.components.interfaces.error.CheckoutError
import com.garvatro.components.interfaces.error.CheckoutErrorDetails
import com.garvatro.components.interfaces.model.PaymentState
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope
import results.Result2
import session.PaymentSessionController

/** Suspend lambda that handles the result of a pay request for a payment session. */
class PaymentEventLambda(
    val event: Result2,
    val controller: PaymentSessionController,
    val component: PaymentMethodComponent,
    val callbacks: ComponentCallbacks,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

  override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
      PaymentEventLambda(event, controller, component, callbacks, completion as Continuation<Any?>)

  override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
      (create(scope, completion) as PaymentEventLambda).invokeSuspend(Result.success(Unit))

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    result.getOrThrow()
    // A success's data is cast to PayPaymentSessionResponse, so any other payload type throws
    // ClassCastException.
    when (val e = event) {
      is Result2.Success ->
          controller.handlePaymentResponse(
              component = component,
              payPaymentSessionResponse = e.data as PayPaymentSessionResponse,
              callbacks = callbacks)
      is Result2.Error -> {
        val currentState = controller.paymentState()
        // Retries compare-and-set with a freshly read value until it succeeds, so a concurrent
        // change cannot stop the state from ending as Default.
        while (!currentState.compareAndSet(currentState.value, PaymentState.Default)) Unit
        val checkoutError =
            when (e.checkoutErrorClass) {
              // The error's class tag picks the type; for example, a CheckoutError.Request tag
              // also carries the server's error message, reason and HTTP status, which Internal
              // does not.
              CheckoutError.Internal::class ->
                  CheckoutError.Internal(
                      e.message,
                      e.code,
                      CheckoutErrorDetails.Internal(
                          controller.sessionConfig.logLevel,
                          controller.session.paymentSession.id,
                          component.name,
                      ))
              CheckoutError.Request::class ->
                  CheckoutError.Request(
                      e.message,
                      e.code,
                      CheckoutErrorDetails.Request(
                          controller.sessionConfig.logLevel,
                          controller.session.paymentSession.id,
                          component.name,
                          null,
                          e.errorResponse?.errorMessage,
                          e.errorResponse?.errorReason,
                          e.httpStatusCode,
                      ))
              else -> null
            }

        // Any other class tag yields null, so nothing is logged or reported and the block returns
        // null instead of Unit.
        if (checkoutError == null) return null
        controller.sessionConfig.logError(checkoutError)
        // Without an onError callback the error is only logged.
        val onError = callbacks.onError ?: return null
        onError.invoke(component, checkoutError)
      }
    }
    return Unit
  }
}
