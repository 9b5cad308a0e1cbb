/*
 * Shared KeyType singleton, created once through the superclass constructor with argument zero.
 */
package device.signals;

public final class ZeroSlotSingletonB3 extends KeyType {
    public static final ZeroSlotSingletonB3 INSTANCE = new ZeroSlotSingletonB3();

    public ZeroSlotSingletonB3() {
        super(0);
    }
}
