/*
 * Runs one signal-collection pass and reports its outcome through the two callbacks. When
 * owner.handler holds a successful value, that environment is used to build a deadline from
 * durationMillis plus signalsValidityMillis. fetchData then runs under the time left before that
 * deadline, and a failure becomes a TimeoutError or a GenericError. A SignalsReport of the outcome
 * is sent before onSuccess or onError is called. If the handler value holds a failure, the pass is
 * skipped and onError gets a GenericError that carries the error's text and stack trace.
 */
package device.signals

import results.ErrorInfo
import results.GenericError
import results.SuccessPayload
import results.TimeoutError

internal class ErrorReportAction(private val owner: EventSender,
                                 private val durationMillis: Long?,
                                 private val signalsValidityMillis: Int?,
                                 private val featureOverrides: Map<String, Boolean>?,
                                 private val sid: String?,
                                 private val onSuccess: (SuccessPayload) -> Unit,
                                 private val onError: (ErrorInfo) -> Unit) : () -> Unit {
    override fun invoke() {
        // The pass runs only with the environment from a successful handler value. The onFailure
        // block below handles the failed case.
        owner.handler.value.onSuccess { environment ->

            val provisionallyApproxTimestamp = durationMillis
                ?.let { referenceTimestamp ->
                    signalsValidityMillis?.toLong()?.let { it + referenceTimestamp }
                }
            // The deadline is durationMillis + signalsValidityMillis, and it is null when either
            // one is null. For example, 1_000_000 and 30_000 give 1_030_000.
            val checkSkew = ClockSkewChecker(approxServerTimeMillis = provisionallyApproxTimestamp)
            // The same provider goes into fetchData and later becomes the report's metadata, so
            // anything fetchData records on it is carried in the SignalsReport.
            val timestampProvider = TimestampProviderImpl(durationMillis = durationMillis, signalsValidityMillis = signalsValidityMillis)
            // This is the time left before the deadline. With a deadline of 1_030_000 and a clock
            // reading of 1_010_000, the timeout is 20_000 ms. A null deadline or a null clock
            // reading falls back to Long.MAX_VALUE below, and a deadline already in the past gives
            // a negative value.
            val availabilityTimeoutMillis = provisionallyApproxTimestamp
                ?.let { approxTimestamp -> TimeUtil.nowMillis()?.let { approxTimestamp - it } }

            // Generate new report
            val actionReference = runInCoroutine(
                    timeoutMillis = availabilityTimeoutMillis ?: Long.MAX_VALUE,
                    checkExecutorService = true,
                    false
                ) {
                    // The environment comes from the handler value, and the checkSkew and
                    // signalsMetadata objects are the ones built above for this pass.
                    fetchData(
                        context = environment,
                        featureOverrides = featureOverrides,
                        sid = sid,
                        checkSkew = checkSkew,
                        signalsMetadata = timestampProvider
                    )
                }.mapFailure {
                    // Timeouts become TimeoutError. An OtherFailure keeps only its cause's
                    // toString() as the details of a GenericError.
                    when (it) {
                        is TimeoutFailure -> TimeoutError()
                        is OtherFailure -> GenericError(
                            details = it.cause.toString()
                        )
                    }
                }.ensureTimestamp()

            // This is stamped after the fetch and before the report is built, so the report
            // carries the end time. It is null when TimeUtil.nowMillis() returns null.
            timestampProvider.finishedAtMillis = TimeUtil.nowMillis()
            val report = SignalsReport(
                payload = actionReference,
                metadata = timestampProvider,
                source = environment
            )
            // The report is sent before either callback runs, so callers are notified only after
            // the send has been attempted.
            runSafely { report.send() }.consume()

            // An Ok outcome goes to onSuccess with its value, and an Err outcome goes to onError
            // with its ErrorInfo.
            when (actionReference) {
                is Ok -> {
                    onSuccess((actionReference as Ok<SuccessPayload>).value)
                }
                is Err -> {
                    onError((actionReference as Err<ErrorInfo>).value)
                }
            }
        }.onFailure { error ->
            onError(GenericError(details =
                buildString {
                    // The failure details are built from this fixed line, then the error's
                    // toString(), then one indented "at" line for each stack frame.
                    appendLine("Internal unexpected error occurred. Please contact support.")
                    appendLine("$error")

                    // Reading the stack trace is guarded. If it throws or gives null, the frame
                    // list is empty and only a blank line is appended.
                    runCatching { error.stackTrace }
                        .consume().getOrDefault(null)?.toList().orEmpty()
                        .joinToString(separator = "\n") { "    at $it" }
                        .let { stack ->
                            appendLine(stack)
                        }
                }
            ))
        }
    }

}
