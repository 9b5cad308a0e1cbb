/*
 * Reads a byte-array property from a MediaDrm session for one fixed scheme, hashes it with
 * SHA-256, and returns the 32 digest bytes joined through HexByteFormatter with no separator. Any
 * failure, checked or not, is rethrown unchanged.
 */
package device.signals;

import android.media.MediaDrm;
import android.os.Build;

import java.security.MessageDigest;
import java.util.UUID;

import kotlin.collections.ArraysKt;

public final class DeviceIdProvider {
   public static final String deviceUniqueId(DeviceIdProvider provider) {
      try {
         // DRM scheme whose device-unique id is read and hashed
         UUID scheme = new UUID(-1301668207276963122L, -6645017420763422227L);
         MediaDrm drm = new MediaDrm(scheme);
         byte[] uniqueId;
         try {
            uniqueId = drm.getPropertyByteArray("deviceUniqueId");
         } finally {
            if (Build.VERSION.SDK_INT >= 28) {
               drm.release();
            } else {
               drm.release();
            }
         }

         MessageDigest digest = MessageDigest.getInstance("SHA-256");
         digest.update(uniqueId);
         byte[] hash = digest.digest();
         // A limit of -1 means no truncation, so all 32 digest bytes are joined and the "..."
         // marker never appears.
         String hex = ArraysKt.joinToString(hash, "", "", "", -1, "...", HexByteFormatter.INSTANCE);
         return hex;
      } catch (Throwable throwable) {
         // Rethrown as is, so callers see the original exception type, not a wrapper.
         throw sneakyThrow(throwable);
      }
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
