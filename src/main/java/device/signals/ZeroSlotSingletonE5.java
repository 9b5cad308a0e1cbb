/*
 * Shared KeyType singleton, created once through the superclass constructor with argument zero.
 */
package device.signals;

public final class ZeroSlotSingletonE5 extends KeyType {
    public static final ZeroSlotSingletonE5 INSTANCE = new ZeroSlotSingletonE5();

    public ZeroSlotSingletonE5() {
        super(0);
    }
}
