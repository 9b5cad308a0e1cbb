/*
 * Holds the suspended state of processPayment. When resumed, it stores the delivered result, flags
 * its label and calls processPayment again with null arguments and itself as continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.payment.session

import com.garvatro.components.interfaces.api.PaymentMethodComponent
import com.garvatro.components.interfaces.component.ComponentCallbacks
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import session.PaymentSessionController

/** Continuation for [PaymentSessionController.processPayment]. */
class ProcessPaymentContinuation(
    val controller: PaymentSessionController,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

  var savedController: PaymentSessionController? = null
  var component: PaymentMethodComponent? = null
  var callbacks: ComponentCallbacks? = null
  var result: Result<Any?>? = null
  var label: Int = 0

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    this.result = result
    // Sets the sign bit and keeps the step bits; for example, label 1 becomes Integer.MIN_VALUE +
    // 1.
    label = label or Integer.MIN_VALUE
    return controller.processPayment(null, null, null, null, null, this)
  }
}
