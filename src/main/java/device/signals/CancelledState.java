/*
 * Stateless KeyType subtype, shared as one instance through INSTANCE.
 */
package device.signals;

public final class CancelledState extends KeyType {
   public static final CancelledState INSTANCE = new CancelledState();

   public CancelledState() {
      super(0);
   }
}
