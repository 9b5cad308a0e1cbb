/*
 * Stateless KeyType subtype, shared as one instance through INSTANCE.
 */
package device.signals;

public final class ReadyState extends KeyType {
   public static final ReadyState INSTANCE = new ReadyState();

   public ReadyState() {
      super(0);
   }
}
