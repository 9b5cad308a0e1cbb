/*
 * Synchronized wrapper over a KeyedStore holding a list: clear writes an empty list, and readState
 * passes successes through unchanged.
 */
package device.signals;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

public final class StateStore {
   public final KeyedStore store;

   public StateStore(KeyedStore store) {
      this.store = store;
   }

   public final synchronized void clear() {
      this.store.write(CollectionsKt.emptyList());
   }

   public final synchronized Outcome readState() {
      Outcome outcome = this.store.read();
      if (outcome instanceof OutcomeSuccess) {
         return outcome;
      } else if (outcome instanceof OutcomeFailure) {
         BaseCollector cause = (BaseCollector)((OutcomeFailure)outcome).value;
         FailureHolder failure = FailureHolder.INSTANCE;
         return new OutcomeFailure(failure);
      } else {
         throw new NoWhenBranchMatchedException();
      }
   }
}
