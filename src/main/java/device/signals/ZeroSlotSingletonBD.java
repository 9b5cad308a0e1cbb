/*
 * Shared KeyType singleton, created once through the superclass constructor with argument zero.
 */
package device.signals;

public final class ZeroSlotSingletonBD extends KeyType {
    public static final ZeroSlotSingletonBD INSTANCE = new ZeroSlotSingletonBD();

    public ZeroSlotSingletonBD() {
        super(0);
    }
}
