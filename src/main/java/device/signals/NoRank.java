/*
 * Priority subtype shared through INSTANCE, constructed with the values -1 and 0.
 */
package device.signals;

public final class NoRank extends Priority {
   public static final NoRank INSTANCE = new NoRank();

   public NoRank() {
      super(-1, 0);
   }
}
