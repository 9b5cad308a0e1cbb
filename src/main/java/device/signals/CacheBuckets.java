/*
 * Empty final class with no members, so its instances carry no data.
 */
package device.signals;

public final class CacheBuckets {
}
