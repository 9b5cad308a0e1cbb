/*
 * Immutable pair of a PrimarySignal and a SecondarySignal, stored as given.
 */
package device.signals;

public final class Pair2 {
   public final PrimarySignal first;
   public final SecondarySignal second;

   public Pair2(PrimarySignal first, SecondarySignal second) {
      this.first = first;
      this.second = second;
   }
}
