/*
 * Stateless KeyType subtype, shared as one instance through INSTANCE.
 */
package device.signals;

public final class StartState extends KeyType {
   public static final StartState INSTANCE = new StartState();

   public StartState() {
      super(0);
   }
}
