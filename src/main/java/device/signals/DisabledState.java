package device.signals;

/**
 * Stateless key type exposed as a shared INSTANCE singleton.
 */
public final class DisabledState extends KeyType {
   public static final DisabledState INSTANCE = new DisabledState();

   public DisabledState() {
      super(0);
   }
}
