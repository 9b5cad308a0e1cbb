/*
 * Tracks registered call handlers until the registry is closed, and adding a handler after close
 * fails the check with an IllegalStateException. Close runs once: it empties the set from a
 * snapshot, then closes each handler's service.
 */
package app.zipline.bridge

import app.stacktrace.CallHandler

internal class CallHandlerRegistry : AutoCloseable {
  private val callHandlers = mutableSetOf<CallHandler>()
  private var closed = false

  fun addCallHandler(callHandler: CallHandler) {
    check(!closed)
    callHandlers.add(callHandler)
  }

  fun removeCallHandler(callHandler: CallHandler) {
    callHandlers.remove(callHandler)
  }

  override fun close() {
    if (!closed) {
      closed = true
      val toClose = callHandlers.toTypedArray()
      callHandlers.clear()
      for (callHandler in toClose) {
        callHandler.service.close()
      }
    }
  }
}
