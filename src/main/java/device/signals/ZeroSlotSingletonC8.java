/*
 * Shared KeyType singleton, created once through the superclass constructor with argument zero.
 */
package device.signals;

public final class ZeroSlotSingletonC8 extends KeyType {
    public static final ZeroSlotSingletonC8 INSTANCE = new ZeroSlotSingletonC8();

    public ZeroSlotSingletonC8() {
        super(0);
    }
}
