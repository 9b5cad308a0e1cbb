/*
 * Turns one Retrofit call into a single flow emission. invoke makes a fresh instance bound to the
 * collector and runs step 0, which calls block. The Response arrives either at once or on resume
 * in step 1, and handleResponse then wraps it in a Result2 and emits it. Steps 2 to 5 record which
 * outcome was emitted; they are entered only when emit resumes, and there they just rethrow any
 * failure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.payment.session

import com.garvatro.components.core.network.model.response.ErrorResponse
import com.garvatro.components.interfaces.error.CheckoutError
import com.garvatro.components.interfaces.error.CheckoutErrorCode
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.flow.FlowCollector
import repository.JsonAdapterHolder
import results.Result2
import retrofit2.Response
import version.ResponseVersionPicker

/** Runs a network call and emits its response to the flow as a [Result2]. */
class ResponseFlowLambda(
    val block: Function1<Continuation<Any?>, Any?>,
    val errorCode: CheckoutErrorCode,
    val jsonHolder: JsonAdapterHolder,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<FlowCollector<Any?>, Continuation<Unit>, Any?> {
  /**
   * Step counter: 0 before the call, 1 awaiting its response, then 2 to 5 awaiting emit after a
   * version mismatch, success, empty body or HTTP failure.
   */
  var label: Int = 0
  var collector: FlowCollector<Any?>? = null

  override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
    val lambda =
        ResponseFlowLambda(block, errorCode, jsonHolder, completion as Continuation<Any?>)
    @Suppress("UNCHECKED_CAST")
    lambda.collector = value as FlowCollector<Any?>?
    return lambda as Continuation<Unit>
  }

  override fun invoke(collector: FlowCollector<Any?>, completion: Continuation<Unit>): Any? =
      (create(collector, completion) as ResponseFlowLambda).invokeSuspend(Result.success(Unit))

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    val frame = COROUTINE_SUSPENDED
    return when (label) {
      0 -> {
        result.getOrThrow()
        val collector = this.collector!!
        label = 1
        val response = block.invoke(this)
        // If block suspended, its marker is passed up and the response arrives later through step
        // 1.
        if (response === frame) frame
        else {
          @Suppress("UNCHECKED_CAST")
          handleResponse(collector, response as Response<Any?>)
        }
      }
      1 -> {
        val collector = this.collector!!
        @Suppress("UNCHECKED_CAST")
        val response = result.getOrThrow() as Response<Any?>
        handleResponse(collector, response)
      }
      2,
      3,
      4,
      5 -> { /* After emit; already done */
        result.getOrThrow()
        Unit
      }
      else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }
  }

  private fun handleResponse(collector: FlowCollector<Any?>, response: Response<Any?>): Any {
    // Read from the response-version header; a missing header becomes the text null in the
    // mismatch message.
    val apiVersion = response.headers()["Cko-Response-Version"]
    val resultToEmit: Result2
    if (response.isSuccessful) {
      // Only a matching version with a non-null body counts as success; a null body becomes a
      // request error carrying the HTTP code.
      if (apiVersion == "0.0.0") {
        val body = response.body()
        if (body != null) {
          resultToEmit = Result2.Success(body)
          this.label = 3
        } else {
          resultToEmit =
              Result2.Error(
                  this.errorCode,
                  "Success response is null, can not be parsed",
                  CheckoutError.Request::class,
                  response.code(),
              )
          this.label = 4
        }
      } else {
        // A successful HTTP status with any other version is still reported as an internal error.
        val message = ResponseVersionPicker.pick("0.0.0", apiVersion ?: "null")
        resultToEmit =
            Result2.Error(
                this.errorCode,
                message,
                CheckoutError.Internal::class,
                response.code(),
            )
        this.label = 2
      }
    } else {
      val errorBody = response.errorBody()?.string()
      // The error body is read once as text and parsed with the error adapter; without an error
      // body, errorResponse stays null.
      val errorResponse = errorBody?.let { jsonHolder.errorAdapter.fromJson(it) as ErrorResponse? }
      resultToEmit =
          Result2.Error(
              this.errorCode,
              "Network request is unsuccessful",
              CheckoutError.Request::class,
              response.code(),
              errorResponse = errorResponse,
          )
      this.label = 5
    }
    // emit is a suspend function; call it with this lambda as its continuation.
    @Suppress("UNCHECKED_CAST")
    val emit = collector::emit as (Any?, Continuation<Any?>) -> Any?
    val frame = emit(resultToEmit, this)
    // Any non-suspended emit result is reduced to Unit.
    return if (frame === COROUTINE_SUSPENDED) frame else Unit
  }
}
