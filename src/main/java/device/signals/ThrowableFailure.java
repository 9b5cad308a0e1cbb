/*
 * Failure subtype that hands the wrapped Throwable to its superclass together with a zero
 * argument.
 */
package device.signals;

public final class ThrowableFailure extends Failure {
    public ThrowableFailure(Throwable th) {
        super(th, 0);
    }
}
