/*
 * Stateless KeyType subtype, shared as one instance through INSTANCE.
 */
package device.signals;

public final class ReturnState extends KeyType {
   public static final ReturnState INSTANCE = new ReturnState();

   public ReturnState() {
      super(0);
   }
}
