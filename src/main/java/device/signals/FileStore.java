/*
 * Reads and writes named files under a base path made of a given directory plus a fixed
 * subdirectory name. Both operations are synchronized on the instance and run through
 * TimeoutRunner2.runWithFallback, so they return an Outcome instead of throwing.
 */
package device.signals;

import java.io.FileNotFoundException;

import kotlin.NoWhenBranchMatchedException;

public final class FileStore implements StorageBackend {
   /**
    * Fixed subdirectory name from DirectoryProvider, read once when the class loads.
    */
   public static final String DEFAULT_DIR;
   public final String basePath;

   static {
      DirectoryProvider provider = DirectoryProvider.INSTANCE;
      DEFAULT_DIR = provider.get();
   }

   public FileStore(String directory) {
      String path;
      // A null directory gives a null basePath; for example "x" becomes "x/" followed by
      // DEFAULT_DIR.
      if (directory != null) {
         path = directory + '/' + DEFAULT_DIR;
      } else {
         path = null;
      }

      this.basePath = path;
   }

   public final synchronized Outcome readFile(String name) {
      Outcome outcome = ResultOps.normalize(TimeoutRunner2.runWithFallback(new FileReadLambda(this, name)));
      if (outcome instanceof OutcomeSuccess) {
         return outcome;
      } else if (outcome instanceof OutcomeFailure) {
         Throwable error = (Throwable)((OutcomeFailure)outcome).value;
         ReadFailure failure;
         // A missing file maps to DefaultFailureSingleton and every other error to MissingResult,
         // so callers can tell absence from other faults.
         if (error instanceof FileNotFoundException) {
            failure = DefaultFailureSingleton.INSTANCE;
         } else {
            failure = MissingResult.INSTANCE;
         }

         return new OutcomeFailure(failure);
      } else {
         throw new NoWhenBranchMatchedException();
      }
   }

   public final synchronized Outcome writeFile(byte[] data, String name) {
      // Unlike readFile, a failure is returned as produced, with no mapping.
      return TimeoutRunner2.runWithFallback(new FileWriteLambda(this, name, data));
   }
}
