/*
 * Shared KeyType singleton, created once through the superclass constructor with argument zero.
 */
package device.signals;

public final class ZeroSlotSingletonCD extends KeyType {
    public static final ZeroSlotSingletonCD INSTANCE = new ZeroSlotSingletonCD();

    public ZeroSlotSingletonCD() {
        super(0);
    }
}
