/*
 * Shared singleton subclass of AbstractHandlerBase, created through the superclass's int
 * constructor with argument zero.
 */
package device.signals;

public final class DefaultHandlerBase extends AbstractHandlerBase {
    public static final DefaultHandlerBase INSTANCE = new DefaultHandlerBase();

    public DefaultHandlerBase() {
        super(0);
    }
}
