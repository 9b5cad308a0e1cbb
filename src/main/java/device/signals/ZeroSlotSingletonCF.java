/*
 * Shared KeyType singleton, created once through the superclass constructor with argument zero.
 */
package device.signals;

public final class ZeroSlotSingletonCF extends KeyType {
    public static final ZeroSlotSingletonCF INSTANCE = new ZeroSlotSingletonCF();

    public ZeroSlotSingletonCF() {
        super(0);
    }
}
