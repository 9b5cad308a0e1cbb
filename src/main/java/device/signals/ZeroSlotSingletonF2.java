/*
 * Shared KeyType singleton, created once through the superclass constructor with argument zero.
 */
package device.signals;

public final class ZeroSlotSingletonF2 extends KeyType {
    public static final ZeroSlotSingletonF2 INSTANCE = new ZeroSlotSingletonF2();

    public ZeroSlotSingletonF2() {
        super(0);
    }
}
