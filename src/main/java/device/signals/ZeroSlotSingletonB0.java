/*
 * Shared KeyType singleton, created once through the superclass constructor with argument zero.
 */
package device.signals;

public final class ZeroSlotSingletonB0 extends KeyType {
    public static final ZeroSlotSingletonB0 INSTANCE = new ZeroSlotSingletonB0();

    public ZeroSlotSingletonB0() {
        super(0);
    }
}
