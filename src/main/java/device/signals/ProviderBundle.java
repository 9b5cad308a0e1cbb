/*
 * Groups the two resolver holders and the device id provider built by
 * SignalsFactory.createStorageSignals. Either resolver holder may wrap null when its timed lookup
 * failed.
 */
package device.signals;

public final class ProviderBundle {
    public final ContentResolverHolder2 resolverHolder2;
    public final ResolverHolder resolverHolder;
    public final DeviceIdProvider deviceIdProvider;

    public ProviderBundle(ContentResolverHolder2 resolverHolder2, ResolverHolder resolverHolder, DeviceIdProvider deviceIdProvider) {
        this.resolverHolder2 = resolverHolder2;
        this.resolverHolder = resolverHolder;
        this.deviceIdProvider = deviceIdProvider;
    }
}
