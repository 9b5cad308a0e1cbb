/*
 * Shared KeyType singleton, created once through the superclass constructor with argument zero.
 */
package device.signals;

public final class ZeroSlotSingletonF8 extends KeyType {
    public static final ZeroSlotSingletonF8 INSTANCE = new ZeroSlotSingletonF8();

    public ZeroSlotSingletonF8() {
        super(0);
    }
}
