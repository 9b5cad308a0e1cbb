package device.signals;

/**
 * Stateless key type exposed as a shared INSTANCE singleton.
 */
public final class FinishedState extends KeyType {
   public static final FinishedState INSTANCE = new FinishedState();

   public FinishedState() {
      super(0);
   }
}
