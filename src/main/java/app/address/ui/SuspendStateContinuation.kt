/*
 * Continuation frame for a suspending AddressEditViewModel call. Each resume stores the incoming
 * result and sets the label's sign bit. It then re-enters AddressEditViewModel.resumeSuspended
 * with this same frame.
 */
package app.address.ui

import app.address.edit2.AddressEditViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
class SuspendStateContinuation(
    val owner: AddressEditViewModel,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {

    // Holds a null raw value until the first resume
    var result: Result<Any?> = Result.success(null)

    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return AddressEditViewModel.resumeSuspended(owner, this)
    }
}
