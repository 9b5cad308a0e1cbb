/*
 * Stateless KeyType subtype, shared as one instance through INSTANCE.
 */
package device.signals;

public final class SuccessState extends KeyType {
   public static final SuccessState INSTANCE = new SuccessState();

   public SuccessState() {
      super(0);
   }
}
