/*
 * Event payload that carries a String, tagged with ZeroSlotSingletonZ2's describe() string and the
 * caller's priority.
 */
package device.signals;

public final class TextEventPayload extends EventPayload {
    public TextEventPayload(String str, Priority priority) {
        super(ZeroSlotSingletonZ2.INSTANCE.describe(), str, priority);
    }
}
