/*
 * Singleton Priority whose superclass receives 0 and 0; both list payload types use it as their
 * fixed priority.
 */
package device.signals;

public final class PriorityZero extends Priority {
    public static final PriorityZero INSTANCE = new PriorityZero();

    public PriorityZero() {
        super(0, 0);
    }
}
