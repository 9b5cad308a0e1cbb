/*
 * Holds a call's result with its encoded form and a private snapshot of service names.
 */
package app.zipline.bridge

public class CallResult internal constructor(
  public val result: Any?,
  public val encodedResult: String,
  serviceNames: List<String>,
) {
  private val serviceNames: List<String> = serviceNames.toList()
}
