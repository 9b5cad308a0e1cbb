/*
 * Gives filesystem statistics for the device's system root directory.
 */
package device.signals

import android.os.Environment
import android.os.StatFs

object StorageStatsLambda : Function0<StatFs> {
    override fun invoke(): StatFs {
        // A new StatFs is built on each call, so its figures reflect the moment of that call.
        return StatFs(Environment.getRootDirectory().absolutePath)
    }
}
