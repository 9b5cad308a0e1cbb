/*
 * Singleton Priority whose superclass constructor receives the values -2 and 0.
 */
package device.signals;

public final class PriorityMinusTwo extends Priority {
    public static final PriorityMinusTwo INSTANCE = new PriorityMinusTwo();

    public PriorityMinusTwo() {
        super(-2, 0);
    }
}
