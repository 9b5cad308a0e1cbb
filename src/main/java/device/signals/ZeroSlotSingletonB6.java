/*
 * Shared KeyType singleton, created once through the superclass constructor with argument zero.
 */
package device.signals;

public final class ZeroSlotSingletonB6 extends KeyType {
    public static final ZeroSlotSingletonB6 INSTANCE = new ZeroSlotSingletonB6();

    public ZeroSlotSingletonB6() {
        super(0);
    }
}
