/*
 * Event payload that carries a String, tagged with ZeroSlotSingletonA8's describe() string and the
 * caller's priority.
 */
package device.signals;

public final class KeyedEventPayload extends EventPayload {
    public KeyedEventPayload(String str, Priority priority) {
        super(ZeroSlotSingletonA8.INSTANCE.describe(), str, priority);
    }
}
