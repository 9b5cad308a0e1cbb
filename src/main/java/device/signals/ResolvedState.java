/*
 * Stateless KeyType subtype, shared as one instance through INSTANCE.
 */
package device.signals;

public final class ResolvedState extends KeyType {
   public static final ResolvedState INSTANCE = new ResolvedState();

   public ResolvedState() {
      super(0);
   }
}
