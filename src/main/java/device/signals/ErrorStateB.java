package device.signals;

/**
 * Stateless key type, shared through the INSTANCE singleton.
 */
public final class ErrorStateB extends KeyType {
   public static final ErrorStateB INSTANCE = new ErrorStateB();

   public ErrorStateB() {
      super(0);
   }
}
