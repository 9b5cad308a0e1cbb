/*
 * Shared KeyType singleton, created once through the superclass constructor with argument zero.
 */
package device.signals;

public final class ZeroSlotSingletonB8 extends KeyType {
    public static final ZeroSlotSingletonB8 INSTANCE = new ZeroSlotSingletonB8();

    public ZeroSlotSingletonB8() {
        super(0);
    }
}
