/*
 * Stateless KeyType subtype, shared as one instance through INSTANCE.
 */
package device.signals;

public final class OpenState extends KeyType {
   public static final OpenState INSTANCE = new OpenState();

   public OpenState() {
      super(0);
   }
}
