/*
 * EventPayload keyed by KeyProviderB, using the right side of the ListPair as value.
 */
package device.signals;

public final class TcRequest extends EventPayload {
   public TcRequest(ListPair pair, Priority priority) {
      super(KeyProviderB.INSTANCE.get(), pair.getRight(), priority);
   }
}
