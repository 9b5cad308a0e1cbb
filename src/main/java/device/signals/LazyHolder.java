/*
 * Wraps a Kotlin lazy value whose initializer is SignalCollector.INSTANCE, computed once on first
 * access.
 */
package device.signals;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LazyHolder {
   public final Lazy lazyLoader;

   public LazyHolder() {
      this.lazyLoader = LazyKt.lazy(SignalCollector.INSTANCE);
   }
}
