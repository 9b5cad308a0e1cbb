/*
 * Stateless AbstractRequestBase subtype, shared as one instance through INSTANCE.
 */
package device.signals;

public final class NoneFailure extends AbstractRequestBase {
   public static final NoneFailure INSTANCE = new NoneFailure();

   public NoneFailure() {
      super(0);
   }
}
