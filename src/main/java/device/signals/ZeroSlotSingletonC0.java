/*
 * Shared KeyType singleton, created once through the superclass constructor with argument zero.
 */
package device.signals;

public final class ZeroSlotSingletonC0 extends KeyType {
    public static final ZeroSlotSingletonC0 INSTANCE = new ZeroSlotSingletonC0();

    public ZeroSlotSingletonC0() {
        super(0);
    }
}
