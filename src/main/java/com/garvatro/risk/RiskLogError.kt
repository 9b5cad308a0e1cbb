/*
 * Immutable record of one risk-logging failure: reason, message, optional status and types.
 */
package com.garvatro.risk

internal data class RiskLogError(
  val reason: String,
  val message: String,
  val status: Int?,
  val type: String?,
  val innerExceptionType: String? = null
)
