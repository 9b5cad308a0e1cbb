/*
 * Stateless KeyType subtype, shared as one instance through INSTANCE.
 */
package device.signals;

public final class PendingState extends KeyType {
   public static final PendingState INSTANCE = new PendingState();

   public PendingState() {
      super(0);
   }
}
