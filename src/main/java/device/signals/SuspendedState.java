/*
 * Stateless KeyType subtype, shared as one instance through INSTANCE.
 */
package device.signals;

public final class SuspendedState extends KeyType {
   public static final SuspendedState INSTANCE = new SuspendedState();

   public SuspendedState() {
      super(0);
   }
}
