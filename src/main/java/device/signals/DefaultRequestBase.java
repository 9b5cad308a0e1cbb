/*
 * Shared singleton subclass of AbstractRequestBase, created through the superclass's int
 * constructor with argument zero.
 */
package device.signals;

public final class DefaultRequestBase extends AbstractRequestBase {
    public static final DefaultRequestBase INSTANCE = new DefaultRequestBase();

    public DefaultRequestBase() {
        super(0);
    }
}
