/*
 * Event payload that carries an Integer, tagged with ColdState's describe() string and the
 * caller's priority.
 */
package device.signals;

public final class ColdIntegerEventPayload extends EventPayload {
    public ColdIntegerEventPayload(Integer num, Priority priority) {
        super(ColdState.INSTANCE.describe(), num, priority);
    }
}
