/*
 * Stateless KeyType subtype, shared as one instance through INSTANCE.
 */
package device.signals;

public final class StopState extends KeyType {
   public static final StopState INSTANCE = new StopState();

   public StopState() {
      super(0);
   }
}
