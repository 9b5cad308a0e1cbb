/*
 * Shared KeyType singleton, created once through the superclass constructor with argument zero.
 */
package device.signals;

public final class ZeroSlotSingletonCG extends KeyType {
    public static final ZeroSlotSingletonCG INSTANCE = new ZeroSlotSingletonCG();

    public ZeroSlotSingletonCG() {
        super(0);
    }
}
