/*
 * Stateless KeyType subtype, shared as one instance through INSTANCE.
 */
package device.signals;

public final class StoppedState extends KeyType {
   public static final StoppedState INSTANCE = new StoppedState();

   public StoppedState() {
      super(0);
   }
}
