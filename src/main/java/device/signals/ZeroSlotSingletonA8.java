/*
 * Shared KeyType singleton whose describe() string tags KeyedEventPayload; it is built with
 * argument zero.
 */
package device.signals;

public final class ZeroSlotSingletonA8 extends KeyType {
    public static final ZeroSlotSingletonA8 INSTANCE = new ZeroSlotSingletonA8();

    public ZeroSlotSingletonA8() {
        super(0);
    }
}
