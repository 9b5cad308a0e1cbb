package device.signals;

/**
 * Stateless key type, shared through the INSTANCE singleton.
 */
public final class IdleState extends KeyType {
   public static final IdleState INSTANCE = new IdleState();

   public IdleState() {
      super(0);
   }
}
