/*
 * Stateless KeyType subtype; DeviceInfoCollector reads the StateStore key from it.
 */
package device.signals;

public final class LoadedState extends KeyType {
   public static final LoadedState INSTANCE = new LoadedState();

   public LoadedState() {
      super(0);
   }
}
