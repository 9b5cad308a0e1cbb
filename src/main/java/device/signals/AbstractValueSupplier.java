/*
 * Abstract value source whose subclasses produce a value through fetch; the int constructor
 * ignores its marker.
 */
package device.signals;

public abstract class AbstractValueSupplier {

    public abstract Object fetch();

    public AbstractValueSupplier() {
    }

    public AbstractValueSupplier(int marker) {
        this();
    }
}
