/*
 * Stateless KeyType subtype, shared as one instance through INSTANCE.
 */
package device.signals;

public final class WarmState extends KeyType {
   public static final WarmState INSTANCE = new WarmState();

   public WarmState() {
      super(0);
   }
}
