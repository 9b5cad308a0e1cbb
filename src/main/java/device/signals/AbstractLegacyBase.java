/*
 * Abstract base with two constructors; the int one ignores its marker and chains to the empty one.
 */
package device.signals;

public abstract class AbstractLegacyBase {
    public AbstractLegacyBase() {
    }

    public AbstractLegacyBase(int marker) {
        this();
    }
}
