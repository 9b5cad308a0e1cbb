/*
 * Abstract stateless base; the int constructor ignores its argument and delegates to the no-arg
 * one.
 */
package device.signals;

public abstract class BaseSensor {
   public BaseSensor() {
   }

   public BaseSensor(int marker) {
      this();
   }
}
