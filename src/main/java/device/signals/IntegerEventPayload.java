/*
 * Event payload that carries an Integer, tagged with ZeroSlotSingletonAS's describe() string and
 * the caller's priority.
 */
package device.signals;

public final class IntegerEventPayload extends EventPayload {
    public IntegerEventPayload(Integer num, Priority priority) {
        super(ZeroSlotSingletonAS.INSTANCE.describe(), num, priority);
    }
}
