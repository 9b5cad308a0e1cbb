/*
 * Shared KeyType singleton, created once through the superclass constructor with argument zero.
 */
package device.signals;

public final class ZeroSlotSingletonA6 extends KeyType {
    public static final ZeroSlotSingletonA6 INSTANCE = new ZeroSlotSingletonA6();

    public ZeroSlotSingletonA6() {
        super(0);
    }
}
