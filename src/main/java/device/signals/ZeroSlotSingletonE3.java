/*
 * Shared KeyType singleton, created once through the superclass constructor with argument zero.
 */
package device.signals;

public final class ZeroSlotSingletonE3 extends KeyType {
    public static final ZeroSlotSingletonE3 INSTANCE = new ZeroSlotSingletonE3();

    public ZeroSlotSingletonE3() {
        super(0);
    }
}
