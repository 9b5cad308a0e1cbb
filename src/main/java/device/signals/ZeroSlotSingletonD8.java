/*
 * Shared KeyType singleton, created once through the superclass constructor with argument zero.
 */
package device.signals;

public final class ZeroSlotSingletonD8 extends KeyType {
    public static final ZeroSlotSingletonD8 INSTANCE = new ZeroSlotSingletonD8();

    public ZeroSlotSingletonD8() {
        super(0);
    }
}
