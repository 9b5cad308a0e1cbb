/*
 * Stateless KeyType subtype, shared as one instance through INSTANCE.
 */
package device.signals;

public final class ChangedState extends KeyType {
   public static final ChangedState INSTANCE = new ChangedState();

   public ChangedState() {
      super(0);
   }
}
