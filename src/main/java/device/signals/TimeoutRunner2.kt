/*
 * Runs a block under a time limit and reports an Outcome. runWithTimeout hands the block to
 * TimedExecution and normalizes its result with OutcomeAdapter. It then maps a failure to
 * TimeoutError when it is a wrapped timeout and to GenericError otherwise. runWithFallback adapts
 * a no-argument block to the same path and unwraps the error again.
 */
package device.signals

import java.util.concurrent.TimeoutException

internal object TimeoutRunner2 {

    fun runWithTimeout(
        timeout: Long = 1000L,
        cancelOnTimeout: Boolean = true,
        interruptOnTimeout: Boolean = true,
        block: (LocationProvidersHolder) -> Any?
    ): Outcome {
        val result = OutcomeAdapter.wrap(
            TimedExecution.run(timeout, cancelOnTimeout, interruptOnTimeout, TimedBlock(block))
        )
        return when (result) {
            is Ok -> {
                result
            }
            is Err -> {
                val error = result.error as Throwable
                // A timeout arrives wrapped; its cause carries the TimeoutException.
                val failure: ExecutionError =
                    if (error is com.fingerprintjs.android.fpjs_pro_internal.c1_2) {
                        // The cause must be a non-null TimeoutException, or this line itself
                        // throws.
                        TimeoutError(error.cause!! as TimeoutException)
                    } else {
                        GenericError(error)
                    }
                Err(failure)
            }
        }
    }

    fun runWithFallback(block: () -> Any?): Outcome {
        return when (val timeoutWrapper = runWithTimeout(
            timeout = 1000L,
            block = NoArgBlock(block)
        )) {
            is Ok -> {
                return timeoutWrapper
            }

            is Err -> {
                // Returns the wrapper's cause instead of the ExecutionError itself, so callers see
                // the underlying error.
                return Err((timeoutWrapper.error as ExecutionError).cause)
            }
        }
    }
}
