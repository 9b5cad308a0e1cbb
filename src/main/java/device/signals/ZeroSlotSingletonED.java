/*
 * Shared KeyType singleton, created once through the superclass constructor with argument zero.
 */
package device.signals;

public final class ZeroSlotSingletonED extends KeyType {
    public static final ZeroSlotSingletonED INSTANCE = new ZeroSlotSingletonED();

    public ZeroSlotSingletonED() {
        super(0);
    }
}
