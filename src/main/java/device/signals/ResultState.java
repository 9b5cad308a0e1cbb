/*
 * Stateless KeyType subtype, shared as one instance through INSTANCE.
 */
package device.signals;

public final class ResultState extends KeyType {
   public static final ResultState INSTANCE = new ResultState();

   public ResultState() {
      super(0);
   }
}
