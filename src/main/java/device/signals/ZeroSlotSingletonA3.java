/*
 * Shared KeyType singleton, created once through the superclass constructor with argument zero.
 */
package device.signals;

public final class ZeroSlotSingletonA3 extends KeyType {
    public static final ZeroSlotSingletonA3 INSTANCE = new ZeroSlotSingletonA3();

    public ZeroSlotSingletonA3() {
        super(0);
    }
}
