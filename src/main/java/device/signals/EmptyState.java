package device.signals;

/**
 * Stateless key type, shared through the INSTANCE singleton.
 */
public final class EmptyState extends KeyType {
   public static final EmptyState INSTANCE = new EmptyState();

   public EmptyState() {
      super(0);
   }
}
