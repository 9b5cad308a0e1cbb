/*
 * Failure subtype that wraps a TimeoutException as its cause.
 */
package device.signals;

import java.util.concurrent.TimeoutException;

public final class TimeoutFailure extends Failure {
   public TimeoutFailure(TimeoutException exception) {
      super(exception, 0);
   }
}
