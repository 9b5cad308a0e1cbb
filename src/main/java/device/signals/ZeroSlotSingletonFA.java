/*
 * Shared KeyType singleton, created once through the superclass constructor with argument zero.
 */
package device.signals;

public final class ZeroSlotSingletonFA extends KeyType {
    public static final ZeroSlotSingletonFA INSTANCE = new ZeroSlotSingletonFA();

    public ZeroSlotSingletonFA() {
        super(0);
    }
}
