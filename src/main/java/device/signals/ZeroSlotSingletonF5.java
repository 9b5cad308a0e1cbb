/*
 * Shared KeyType singleton, created once through the superclass constructor with argument zero.
 */
package device.signals;

public final class ZeroSlotSingletonF5 extends KeyType {
    public static final ZeroSlotSingletonF5 INSTANCE = new ZeroSlotSingletonF5();

    public ZeroSlotSingletonF5() {
        super(0);
    }
}
