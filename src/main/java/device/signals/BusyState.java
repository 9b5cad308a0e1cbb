/*
 * Stateless KeyType subtype, shared as one instance through INSTANCE.
 */
package device.signals;

public final class BusyState extends KeyType {
   public static final BusyState INSTANCE = new BusyState();

   public BusyState() {
      super(0);
   }
}
