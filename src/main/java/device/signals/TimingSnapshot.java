/*
 * Value object of three millisecond longs whose equality and hash cover all three fields, while
 * toString always returns an empty string.
 */
package device.signals;

public final class TimingSnapshot {
   public final long startMillis;
   public final long endMillis;
   public final long stepMillis;

   public TimingSnapshot(long startMillis, long endMillis, long stepMillis) {
      this.startMillis = startMillis;
      this.endMillis = endMillis;
      this.stepMillis = stepMillis;
   }

   @Override
   public final String toString() {
      return "";
   }

   @Override
   public final int hashCode() {
      // Standard 31-multiplier hash; for example values 1, 2, 3 give (1*31 + 2)*31 + 3 = 1026.
      int result = Long.hashCode(this.startMillis) * 31;
      return (result + Long.hashCode(this.endMillis)) * 31 + Long.hashCode(this.stepMillis);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof TimingSnapshot)) {
         return false;
      } else {
         TimingSnapshot snapshot = (TimingSnapshot)other;
         // Fields are compared in declaration order, and the first mismatch returns false.
         if (this.startMillis != snapshot.startMillis) {
            return false;
         } else if (this.endMillis != snapshot.endMillis) {
            return false;
         } else {
            return this.stepMillis == snapshot.stepMillis;
         }
      }
   }
}
