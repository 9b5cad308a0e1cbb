/*
 * Immutable pair of a byte array, kept by reference, and a compressed flag.
 */
package device.signals;

public final class CompressedData {
   public final byte[] data;
   public final boolean compressed;

   public CompressedData(byte[] data, boolean compressed) {
      this.data = data;
      this.compressed = compressed;
   }
}
