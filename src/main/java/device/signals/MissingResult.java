/*
 * ReadFailure singleton; FileStore returns it for read errors other than a missing file.
 */
package device.signals;

public final class MissingResult extends ReadFailure {
   public static final MissingResult INSTANCE = new MissingResult();

   public MissingResult() {
      super(0);
   }
}
