/*
 * Shared singleton of AbstractLegacyBase; the zero it passes is discarded by that constructor.
 */
package device.signals;

public final class DefaultLegacyBase extends AbstractLegacyBase {
    public static final DefaultLegacyBase INSTANCE = new DefaultLegacyBase();

    public DefaultLegacyBase() {
        super(0);
    }
}
