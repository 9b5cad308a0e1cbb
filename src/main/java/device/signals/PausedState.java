/*
 * Stateless KeyType subtype, shared as one instance through INSTANCE.
 */
package device.signals;

public final class PausedState extends KeyType {
   public static final PausedState INSTANCE = new PausedState();

   public PausedState() {
      super(0);
   }
}
