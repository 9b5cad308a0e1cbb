/*
 * Shared KeyType singleton, created once through the superclass constructor with argument zero.
 */
package device.signals;

public final class ZeroSlotSingletonF0 extends KeyType {
    public static final ZeroSlotSingletonF0 INSTANCE = new ZeroSlotSingletonF0();

    public ZeroSlotSingletonF0() {
        super(0);
    }
}
