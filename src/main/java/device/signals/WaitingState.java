/*
 * Stateless KeyType subtype, shared as one instance through INSTANCE.
 */
package device.signals;

public final class WaitingState extends KeyType {
   public static final WaitingState INSTANCE = new WaitingState();

   public WaitingState() {
      super(0);
   }
}
