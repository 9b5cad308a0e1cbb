/*
 * Event payload that carries a Boolean, tagged with ZeroSlotSingletonD5's describe() string and
 * the caller's priority.
 */
package device.signals;

public final class FlagEventPayload extends EventPayload {
    public FlagEventPayload(Boolean bool, Priority priority) {
        super(ZeroSlotSingletonD5.INSTANCE.describe(), bool, priority);
    }
}
