/*
 * Shared KeyType singleton whose describe() string tags ListEventPayloadAlt; it is built with
 * argument zero.
 */
package device.signals;

public final class ZeroSlotSingletonA0 extends KeyType {
    public static final ZeroSlotSingletonA0 INSTANCE = new ZeroSlotSingletonA0();

    public ZeroSlotSingletonA0() {
        super(0);
    }
}
