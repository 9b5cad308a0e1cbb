/*
 * Shared KeyType singleton whose describe() string becomes ServiceNames.KEY_O; it is built with
 * argument zero.
 */
package device.signals;

public final class ZeroSlotSingletonE0 extends KeyType {
    public static final ZeroSlotSingletonE0 INSTANCE = new ZeroSlotSingletonE0();

    public ZeroSlotSingletonE0() {
        super(0);
    }
}
