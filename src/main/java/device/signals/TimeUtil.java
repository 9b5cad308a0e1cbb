package device.signals;

import kotlin.ResultKt;

public abstract class TimeUtil {
   public static final Long nowMillis() {
      // Kotlin Result value: the plain value on success, a failure wrapper on error.
      Object result;
      try {
         result = System.currentTimeMillis();
      } catch (Throwable throwable) {
         result = ResultKt.createFailure(throwable);
      }
      // Returns null instead of throwing when the clock read failed.
      return (Long)ResultUnwrapper.getOrNull(ResultOps.toOutcome(result));
   }
}
