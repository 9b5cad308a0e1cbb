/*
 * Bound one-argument function reference to a controller's buildThreeDSChallengeHandler. invoke
 * forwards its Boolean to the receiver given at construction, and the name and signature strings
 * are what reflection reports for it.
 */
package app.payment.session

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl
import session.PaymentSessionController

class ThreeDsChallengeRef(receiver: PaymentSessionController) :
    FunctionReferenceImpl(
        1,
        receiver,
        PaymentSessionController::class.java,
        "buildThreeDSChallengeHandler",
        "buildThreeDSChallengeHandler\$core_release(Z)V",
        0,
    ),
    Function1<Boolean, Unit> {
  override fun invoke(p1: Boolean) {
    (this.receiver as PaymentSessionController).buildThreeDSChallengeHandler(p1)
  }
}
