/*
 * Immutable record joining a Pair2, a read-only signal source, a ConfigTag, sensor settings and a
 * KeyType, all set in the constructor.
 */
package device.signals;

public final class SignalBundle {
    public final Pair2 pair;
    public final ReadOnlySignal source;
    public final ConfigTag tag;
    public final SensorSettings settings;
    public final KeyType type;

    public SignalBundle(Pair2 pair, ReadOnlySignal readOnlySignal, ConfigTag configTag, SensorSettings sensorSettings, KeyType keyType) {
        this.pair = pair;
        this.source = readOnlySignal;
        this.tag = configTag;
        this.settings = sensorSettings;
        this.type = keyType;
    }
}
