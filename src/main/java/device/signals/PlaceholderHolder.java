/*
 * Class with no members, so nothing is stored in its instances.
 */
package device.signals;

public final class PlaceholderHolder {
}
