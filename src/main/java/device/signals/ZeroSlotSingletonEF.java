/*
 * Shared KeyType singleton whose describe() string names DeviceIdResolver's first property read;
 * it is built with zero.
 */
package device.signals;

public final class ZeroSlotSingletonEF extends KeyType {
    public static final ZeroSlotSingletonEF INSTANCE = new ZeroSlotSingletonEF();

    public ZeroSlotSingletonEF() {
        super(0);
    }
}
