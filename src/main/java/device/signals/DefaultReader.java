/*
 * Shared singleton subclass of BaseReader, created through the superclass's int constructor with
 * zero.
 */
package device.signals;

public final class DefaultReader extends BaseReader {
    public static final DefaultReader INSTANCE = new DefaultReader();

    public DefaultReader() {
        super(0);
    }
}
