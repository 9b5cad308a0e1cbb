/*
 * Empty marker interface with no methods to implement.
 */
package device.signals;

public interface Listener {
}
