/*
 * Shared KeyType singleton, created once through the superclass constructor with argument zero.
 */
package device.signals;

public final class ZeroSlotSingletonDD extends KeyType {
    public static final ZeroSlotSingletonDD INSTANCE = new ZeroSlotSingletonDD();

    public ZeroSlotSingletonDD() {
        super(0);
    }
}
