/*
 * Stateless KeyType subtype, shared as one instance through INSTANCE.
 */
package device.signals;

public final class ReadyStateB extends KeyType {
   public static final ReadyStateB INSTANCE = new ReadyStateB();

   public ReadyStateB() {
      super(0);
   }
}
