/*
 * EventPayload keyed by KeyProviderA, carrying the given value and priority.
 */
package device.signals;

public final class KeyedRequestB extends EventPayload {
   public KeyedRequestB(String value, Priority priority) {
      super(KeyProviderA.INSTANCE.get(), value, priority);
   }
}
