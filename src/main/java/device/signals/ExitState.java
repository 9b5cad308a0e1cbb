package device.signals;

/**
 * Stateless key type, shared through the INSTANCE singleton.
 */
public final class ExitState extends KeyType {
   public static final ExitState INSTANCE = new ExitState();

   public ExitState() {
      super(0);
   }
}
