/*
 * Shared singleton subclass of AbstractCallbackBase, created through the superclass's int
 * constructor with argument zero.
 */
package device.signals;

public final class DefaultCallbackBase extends AbstractCallbackBase {
    public static final DefaultCallbackBase INSTANCE = new DefaultCallbackBase();

    public DefaultCallbackBase() {
        super(0);
    }
}
