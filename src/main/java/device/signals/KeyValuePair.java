/*
 * Immutable pair of two public strings, a key and its value.
 */
package device.signals;

public final class KeyValuePair {
    public final String key;
    public final String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
