/*
 * EventPayload keyed by KeyProviderD, carrying the given value and priority.
 */
package device.signals;

public final class RawRequest extends EventPayload {
   public RawRequest(String value, Priority priority) {
      super(KeyProviderD.INSTANCE.get(), value, priority);
   }
}
