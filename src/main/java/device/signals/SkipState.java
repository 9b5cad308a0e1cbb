/*
 * Stateless KeyType subtype, shared as one instance through INSTANCE.
 */
package device.signals;

public final class SkipState extends KeyType {
   public static final SkipState INSTANCE = new SkipState();

   public SkipState() {
      super(0);
   }
}
