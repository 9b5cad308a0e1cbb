/*
 * Stateless KeyType subtype, shared as one instance through INSTANCE.
 */
package device.signals;

public final class ColdState extends KeyType {
   public static final ColdState INSTANCE = new ColdState();

   public ColdState() {
      super(0);
   }
}
