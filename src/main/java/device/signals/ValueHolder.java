/*
 * Immutable holder of a single String value, stored as given.
 */
package device.signals;

public final class ValueHolder {
   public final String value;

   public ValueHolder(String value) {
      this.value = value;
   }
}
