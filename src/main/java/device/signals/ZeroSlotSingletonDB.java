/*
 * Shared KeyType singleton, created once through the superclass constructor with argument zero.
 */
package device.signals;

public final class ZeroSlotSingletonDB extends KeyType {
    public static final ZeroSlotSingletonDB INSTANCE = new ZeroSlotSingletonDB();

    public ZeroSlotSingletonDB() {
        super(0);
    }
}
