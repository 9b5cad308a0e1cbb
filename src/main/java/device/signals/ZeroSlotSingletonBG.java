/*
 * Shared KeyType singleton, created once through the superclass constructor with argument zero.
 */
package device.signals;

public final class ZeroSlotSingletonBG extends KeyType {
    public static final ZeroSlotSingletonBG INSTANCE = new ZeroSlotSingletonBG();

    public ZeroSlotSingletonBG() {
        super(0);
    }
}
