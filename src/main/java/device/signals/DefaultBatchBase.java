/*
 * Shared singleton subclass of AbstractBatchBase, created through the superclass's int constructor
 * with zero.
 */
package device.signals;

public final class DefaultBatchBase extends AbstractBatchBase {
    public static final DefaultBatchBase INSTANCE = new DefaultBatchBase();

    public DefaultBatchBase() {
        super(0);
    }
}
