/*
 * Shared KeyType singleton, created once through the superclass constructor with argument zero.
 */
package device.signals;

public final class ZeroSlotSingletonCB extends KeyType {
    public static final ZeroSlotSingletonCB INSTANCE = new ZeroSlotSingletonCB();

    public ZeroSlotSingletonCB() {
        super(0);
    }
}
