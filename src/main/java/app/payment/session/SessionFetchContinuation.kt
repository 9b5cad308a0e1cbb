/*
 * Holds the suspended state of SessionService.fetch. On resume it stores the result, sets the
 * label's sign bit and re-enters fetch with a null argument and itself as continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.payment.session

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import source.SessionService

/** Continuation for [SessionService.fetch]. */
class SessionFetchContinuation(
    val service: SessionService,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

  var fetchedService: SessionService? = null
  var result: Result<Any?>? = null
  var label: Int = 0

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    this.result = result
    label = label or Integer.MIN_VALUE
    return service.fetch(null, this)
  }
}
