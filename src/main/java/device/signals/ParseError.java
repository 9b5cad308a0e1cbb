/*
 * Stateless ErrorBase subtype, shared as one instance through INSTANCE.
 */
package device.signals;

public final class ParseError extends ErrorBase {
   public static final ParseError INSTANCE = new ParseError();

   public ParseError() {
      super(0);
   }
}
