package device.signals;

/**
 * Stateless key type, shared through the INSTANCE singleton.
 */
public final class EnabledState extends KeyType {
   public static final EnabledState INSTANCE = new EnabledState();

   public EnabledState() {
      super(0);
   }
}
