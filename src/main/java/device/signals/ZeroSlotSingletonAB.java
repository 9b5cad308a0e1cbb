/*
 * Shared KeyType singleton, created once through the superclass constructor with argument zero.
 */
package device.signals;

public final class ZeroSlotSingletonAB extends KeyType {
    public static final ZeroSlotSingletonAB INSTANCE = new ZeroSlotSingletonAB();

    public ZeroSlotSingletonAB() {
        super(0);
    }
}
