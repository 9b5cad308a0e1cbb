package app.stacktrace

object StackTraceUtils {

    /**
     * Removes unnecessary frames from the stack trace.
     *
     * This method looks for the first TrimBoundary frame and removes it together with all frames after it.
     */
    fun describeTrimmed(throwable: Throwable): String {
        // This mutates the passed throwable's stack trace, not a copy. If no frame matches, the
        // trace is left as it is.
        val rewritten = throwable.stackTrace
        rewritten@ for (item in rewritten.indices) {
            // contains, not equality, so nested classes of TrimBoundary (for example
            // TrimBoundary$Inner) also count as the boundary.
            if (rewritten[item].className.contains(TrimBoundary::class.qualifiedName!!)) {
                throwable.stackTrace = rewritten.copyOfRange(0, item)
                break@rewritten
            }
        }

        return throwable.stackTraceToString().trim()
    }

    inline fun <reified T : Throwable> parseStackTrace(stacktraceString: String, constructor: (String) -> T): T {
        // Normalise the indentation before each "at" line to a tab and collapse repeated newlines.
        val cleanedStacktraceString = stacktraceString
            .replace(Regex("\n[ ]+at "), "\n\tat ")
            .replace(Regex("\n+"), "\n")
            .trim()

        return constructor(cleanedStacktraceString).apply {
            // Remove the frames up to and including the last CallHandler frame
            val cutIndex = stackTrace.indexOfLast { stackTraceElement -> stackTraceElement.className == CallHandler::class.qualifiedName}
            stackTrace = stackTrace.copyOfRange(cutIndex + 1, stackTrace.size)
        }
    }
}
