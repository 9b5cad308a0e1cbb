/*
 * EventPayload keyed by ZeroSlotSingletonAC, carrying the given value and priority.
 */
package device.signals;

public final class KeyedRequest extends EventPayload {
   public KeyedRequest(String value, Priority priority) {
      super(ZeroSlotSingletonAC.INSTANCE.get(), value, priority);
   }
}
