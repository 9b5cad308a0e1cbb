package device.signals;

/**
 * Stateless key type, shared through the INSTANCE singleton.
 */
public final class DoneState extends KeyType {
   public static final DoneState INSTANCE = new DoneState();

   public DoneState() {
      super(0);
   }
}
