/*
 * Shared KeyType singleton, created once through the superclass constructor with argument zero.
 */
package device.signals;

public final class ZeroSlotSingletonFF extends KeyType {
    public static final ZeroSlotSingletonFF INSTANCE = new ZeroSlotSingletonFF();

    public ZeroSlotSingletonFF() {
        super(0);
    }
}
