/*
 * Marker interface with no members, used as the type of SignalBundle's tag field.
 */
package device.signals;

public interface ConfigTag {
}
