/*
 * EventPayload keyed by KeyProviderC, using the left side of the ListPair as value.
 */
package device.signals;

public final class TcWrapper extends EventPayload {
   public TcWrapper(ListPair pair, Priority priority) {
      super(KeyProviderC.INSTANCE.get(), pair.getLeft(), priority);
   }
}
