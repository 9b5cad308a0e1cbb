/*
 * Stateless KeyType subtype, shared as one instance through INSTANCE.
 */
package device.signals;

public final class ActiveState extends KeyType {
   public static final ActiveState INSTANCE = new ActiveState();

   public ActiveState() {
      super(0);
   }
}
