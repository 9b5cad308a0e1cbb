/*
 * Stateless KeyType subtype, shared as one instance through INSTANCE.
 */
package device.signals;

public final class ClosedState extends KeyType {
   public static final ClosedState INSTANCE = new ClosedState();

   public ClosedState() {
      super(0);
   }
}
