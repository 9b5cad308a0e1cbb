/*
 * Event payload that carries a String, tagged with ZeroSlotSingletonTD's describe() string and the
 * caller's priority.
 */
package device.signals;

public final class StringEventPayload extends EventPayload {
    public StringEventPayload(String str, Priority priority) {
        super(ZeroSlotSingletonTD.INSTANCE.describe(), str, priority);
    }
}
