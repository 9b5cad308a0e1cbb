/*
 * Resumes SessionService.createService by storing the delivered result, setting the label's sign
 * bit and calling createService again with itself as continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.payment.session

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.ContinuationImpl
import source.SessionService

/** Continuation for [SessionService.createService]. */
class SessionServiceContinuation(
    val service: SessionService,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

  var result: Result<Any?>? = null
  var label: Int = 0

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    this.result = result
    label = label or Integer.MIN_VALUE
    // A direct result comes back wrapped in Result.success, while the suspension marker is
    // returned unwrapped.
    return service.createService(this).let { r ->
      if (r === COROUTINE_SUSPENDED) r
      else Result.success(r)
    }
  }
}
