package device.signals

import com.fingerprintjs.android.fpjs_pro_internal.StackedTimeoutException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicReference

/**
 * Runs [block] on the executor and waits at most [timeoutMs] milliseconds for its result.
 * A timeout fails with [StackedTimeoutException] carrying the stack trace of the thread running [block].
 */
fun <T> runWithTimeout(
    timeoutMs: Long, cancellable: Boolean = true, runningOnBackground: Boolean = true, block: () -> T
): Result<T> = if (cancellable && timeoutMs <= 0) {
    // A cancellable call with no time budget fails at once without running the block.
    Result.failure(StackedTimeoutException(emptyList(), TimeoutException()))
} else {
    run {
        val threadRef = AtomicReference<Thread?>(null)

        threadLocal.get()

        runCatching {
            // If submission itself throws, that failure is returned and the block never runs.
            executor.submit<T> {
                invokeTracked(runningOnBackground, threadRef, block)
            }
        }.fold(
            onSuccess = { task ->
                runCatching {
                    // Waits at most timeoutMs. The stack trace is null if the block had not yet
                    // started.
                    task.get(timeoutMs, TimeUnit.MILLISECONDS)
                }.recoverCatching {
                    if (it is TimeoutException) {
                        throw StackedTimeoutException(
                            threadRef.get()?.stackTrace?.toList(),
                            exception = it
                        )
                    } else {
                        throw it
                    }
                }.onFailure {
                    // Any failure, not only a timeout, cancels the task. The thread is interrupted
                    // only when runningOnBackground is true.
                    if (cancellable) {
                        task.runCatching {
                            cancel(runningOnBackground)
                        }
                    }
                }
            },
            onFailure = { Result.failure<T>(it) }
        )
    }
}

/**
 * Cancellable, with a one-second limit.
 */
fun <T> runWithDefaultTimeout(
    block: () -> T
): Result<T> = runWithTimeout(1000L, block = block)


// Runs on the worker thread: publishes the thread for stack capture and marks it as background while running
fun <T> invokeTracked(
    runningOnBackground: Boolean,
    threadRef: AtomicReference<Thread?>,
    block: () -> T
): T {
    if (runningOnBackground) {
        threadLocal.set(true)
    }
    threadRef.set(Thread.currentThread())
    return try {
        block()
    } finally {
        // Cleared even when the flag was never set, so pooled threads never keep it.
        threadLocal.remove()
    }
}
