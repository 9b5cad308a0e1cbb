/*
 * Stateless KeyType subtype, shared as one instance through INSTANCE.
 */
package device.signals;

public final class TimeoutState extends KeyType {
   public static final TimeoutState INSTANCE = new TimeoutState();

   public TimeoutState() {
      super(0);
   }
}
