/*
 * Shared KeyType singleton, created once through the superclass constructor with argument zero.
 */
package device.signals;

public final class ZeroSlotSingletonD3 extends KeyType {
    public static final ZeroSlotSingletonD3 INSTANCE = new ZeroSlotSingletonD3();

    public ZeroSlotSingletonD3() {
        super(0);
    }
}
