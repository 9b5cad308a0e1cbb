package device.signals;

public final class NamedEventPayload extends EventPayload {
    /**
     * Event keyed by ZeroSlotSingletonT's description, carrying the string at the given priority.
     */
    public NamedEventPayload(String str, Priority priority) {
        super(ZeroSlotSingletonT.INSTANCE.describe(), str, priority);
    }
}
