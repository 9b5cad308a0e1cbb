/*
 * Stateless KeyType subtype, shared as one instance through INSTANCE.
 */
package device.signals;

public final class RetryState extends KeyType {
   public static final RetryState INSTANCE = new RetryState();

   public RetryState() {
      super(0);
   }
}
