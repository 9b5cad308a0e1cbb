/*
 * Abstract base with two constructors; the int one discards its marker and chains to the empty
 * one.
 */
package device.signals;

public abstract class AbstractPlainBase {
    public AbstractPlainBase() {
    }

    public AbstractPlainBase(int marker) {
        this();
    }
}
