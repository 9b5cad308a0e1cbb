/*
 * Runs an external command and returns its standard output as a Success string, or a Failure
 * holding the thrown error. Stdout is drained on a CompletableFuture while the calling thread
 * polls for exit, so the process does not stall on a full output pipe. A process still running
 * after one second is destroyed and reported as a TimeoutException. A nonzero exit code also
 * fails.
 */
package device.signals

import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.math.min

internal object ProcessRunner {

    fun execute(command: List<String>): Outcome {
        val stdoutResult = runCatching {
            val process = Runtime.getRuntime().exec(command.toTypedArray())
            val drained = CompletableFuture.supplyAsync { process.inputStream.use { it.readBytes() } }
            var waited = false
            val unit = TimeUnit.MILLISECONDS
            val startNanos = System.nanoTime()
            var remaining = unit.toNanos(1_000L)
            // Polls for the exit for up to one second, then kills the process.
            while (!waited) {
                try {
                    process.exitValue()
                    waited = true
                } catch (e: IllegalThreadStateException) {
                    if (remaining > 0) {
                        // Each check sleeps at most 100 ms, or less near the deadline: with 30 ms
                        // left it sleeps 31 ms.
                        Thread.sleep(min(TimeUnit.NANOSECONDS.toMillis(remaining) + 1, 100))
                    }
                    val elapsed = System.nanoTime() - startNanos
                    remaining = unit.toNanos(1_000L) - elapsed
                    if (remaining <= 0) {
                        process.destroy()
                        throw TimeoutException()
                    }
                }
            }
            if (process.exitValue() != 0) throw Exception()
            // The drained bytes are rewrapped as a stream and read back below into a String in the
            // default charset.
            drained.get().inputStream()
        }
        stdoutResult.onFailure { return Failure(it) }

        val stdout = stdoutResult.getOrThrow()
        val output = runCatching { String(stdout.use { it.readBytes() }) }
        return output.fold({ Success(it) }, { Failure(it) })
    }

}
