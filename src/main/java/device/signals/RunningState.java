/*
 * Stateless KeyType subtype, shared as one instance through INSTANCE.
 */
package device.signals;

public final class RunningState extends KeyType {
   public static final RunningState INSTANCE = new RunningState();

   public RunningState() {
      super(0);
   }
}
