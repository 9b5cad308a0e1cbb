package device.signals;

/**
 * Stateless key type, shared through the INSTANCE singleton.
 */
public final class IdleMarker extends KeyType {
   public static final IdleMarker INSTANCE = new IdleMarker();

   public IdleMarker() {
      super(0);
   }
}
