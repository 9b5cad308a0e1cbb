/*
 * Adds a key's hash to h, then multiplies by m; int overflow wraps.
 */
package app.util2;

public abstract class HashUtils {
    public static int combineHash(String key, int h, int m) {
        return (h + key.hashCode()) * m;
    }
}
