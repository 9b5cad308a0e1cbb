package app.zipline.bridge

/** A call to a service function, with its arguments and encoded form.  */
public class Call internal constructor(
  private val serviceName: String,
  public val service: ServiceHandle,
  private val function: ServiceFunction,
  private val args: List<Any?>,
  public val encodedCall: String,
  serviceNames: List<String>,
) {
  /**
   * This is a copy, so later changes to the caller's list do not show through here.
   */
  public val serviceNames: List<String> = serviceNames.toList()

  override fun toString(): String {
    return "Call(receiver=$service, function=${function.name}, args=$args)"
  }
}
