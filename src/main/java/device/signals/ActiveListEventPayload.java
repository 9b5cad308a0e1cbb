/*
 * Event payload that carries an ArrayList, tagged with ActiveState's describe() string and the
 * caller's priority.
 */
package device.signals;

import java.util.ArrayList;

public final class ActiveListEventPayload extends EventPayload {
    public ActiveListEventPayload(ArrayList arrayList, Priority priority) {
        super(ActiveState.INSTANCE.describe(), arrayList, priority);
    }
}
