/*
 * Shared KeyType singleton, created once through the superclass constructor with argument zero.
 */
package device.signals;

public final class ZeroSlotSingletonDF extends KeyType {
    public static final ZeroSlotSingletonDF INSTANCE = new ZeroSlotSingletonDF();

    public ZeroSlotSingletonDF() {
        super(0);
    }
}
