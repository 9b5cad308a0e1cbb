/*
 * Stateless KeyType subtype, shared as one instance through INSTANCE.
 */
package device.signals;

public final class NullState extends KeyType {
   public static final NullState INSTANCE = new NullState();

   public NullState() {
      super(0);
   }
}
