package device.signals;

/**
 * Stateless AbstractRequestBase subtype, shared through the INSTANCE singleton.
 */
public final class FailedState extends AbstractRequestBase {
   public static final FailedState INSTANCE = new FailedState();

   public FailedState() {
      super(0);
   }
}
