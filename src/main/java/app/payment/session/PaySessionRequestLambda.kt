/*
 * Runs one createSession call on the session API as a resumable suspend block. invoke copies the
 * captured token, ids and request into a fresh instance and starts it at step 0. If the call
 * suspends, resumption enters step 1 and returns the delivered value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.payment.session

import com.garvatro.components.core.network.model.request.PayPaymentSessionRequest
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function1
import repository.SessionApiHolder

/** Suspend lambda that sends a [PayPaymentSessionRequest] through the session API. */
class PaySessionRequestLambda(
    val repository: SessionApiHolder,
    val accessToken: String,
    val sessionId: String,
    val requestId: String,
    val request: PayPaymentSessionRequest,
    completion: Continuation<Any?>?,
) : SuspendLambda(1, completion), Function1<Continuation<Any?>, Any?> {

  /**
   * Step counter: 0 before the call, 1 after it; any other value throws.
   */
  var label: Int = 0

  override fun create(completion: Continuation<*>): Continuation<Unit> =
      PaySessionRequestLambda(
          repository,
          accessToken,
          sessionId,
          requestId,
          request,
          completion as Continuation<Any?>,
      )

  override fun invoke(completion: Continuation<Any?>): Any? =
      (create(completion) as PaySessionRequestLambda).invokeSuspend(Result.success(Unit))

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    return when (label) {
      0 -> {
        result.getOrThrow()
        label = 1
        // The token is sent with a Bearer prefix, and the call's result or suspension marker is
        // returned as is.
        repository.api.createSession(
            "Bearer $accessToken",
            sessionId,
            requestId,
            request,
            this,
        )
      }
      1 -> result.getOrThrow()
      else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }
  }
}
