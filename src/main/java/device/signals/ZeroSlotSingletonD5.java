/*
 * Shared KeyType singleton whose describe() string tags FlagEventPayload; it is built with
 * argument zero.
 */
package device.signals;

public final class ZeroSlotSingletonD5 extends KeyType {
    public static final ZeroSlotSingletonD5 INSTANCE = new ZeroSlotSingletonD5();

    public ZeroSlotSingletonD5() {
        super(0);
    }
}
