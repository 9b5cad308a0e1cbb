/*
 * Event payload that carries an ArrayList, tagged with ZeroSlotSingletonAA's describe() string,
 * with the priority always fixed to PriorityZero.
 */
package device.signals;

import java.util.ArrayList;

public final class ListEventPayload extends EventPayload {
    public ListEventPayload(ArrayList arrayList) {
        super(ZeroSlotSingletonAA.INSTANCE.describe(), arrayList, PriorityZero.INSTANCE);
    }
}
