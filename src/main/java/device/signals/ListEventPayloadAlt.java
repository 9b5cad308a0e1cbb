/*
 * Event payload that carries an ArrayList, tagged with ZeroSlotSingletonA0's describe() string,
 * with the priority always fixed to PriorityZero.
 */
package device.signals;

import java.util.ArrayList;

public final class ListEventPayloadAlt extends EventPayload {
    public ListEventPayloadAlt(ArrayList arrayList) {
        super(ZeroSlotSingletonA0.INSTANCE.describe(), arrayList, PriorityZero.INSTANCE);
    }
}
